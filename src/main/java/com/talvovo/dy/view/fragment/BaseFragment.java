package com.talvovo.dy.view.fragment;

import android.content.Context;

/**
 * Base of the tab fragments; a host activity that implements OnFragmentInteractionListener is told
 * when a fragment asks it to act.
 */
public class BaseFragment extends android.support.v4.app.Fragment {

    protected OnFragmentInteractionListener mListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener leaves mListener null, so subclasses must
        // check it before use.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach so the fragment holds no activity it has left.
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction();
    }
}
