/*
 * Keeps process-wide static state for team avatars. It holds a table of nineteen head-image slots,
 * each marked taken or free, and a map from lowercased account names to the slot each account
 * holds, stored as decimal strings. It also holds a lookup from slot number to avatar drawable.
 * Callers record an account with setFromAccount and read its slot back with getFromAccountHeadPos;
 * they mark slots through setImageUsedState or setAllFromAccountImage and ask CheckImageUsedState
 * for a free one. Reset clears the accounts and URLs and every slot flag. The class also builds a
 * device identifier from the HWaddr line of a busybox ifconfig run, falling back to Local_User_UID
 * or a random string.
 */
package com.talvovo.dy.model;

import android.util.Log;

import com.talvovo.dy.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class TeamManager {

    /**
     * Maps slots 0 to 7 to avatar drawables; getHeadIcon returns user_head_0 for a null index or
     * any slot outside that range, including slots 8 to 18 of isImageUsedMap.
     */
    private static final Map<Integer, Integer> bigIconMap = new HashMap<Integer, Integer>();
    private static final String TAG = TeamManager.class.getSimpleName();
    /**
     * Reset loops over indices 0 to 18, since 0x13 is 19, which matches the keys the static block
     * puts into isImageUsedMap.
     */
    private static final int USER_IMAGE_HEAD = 0x00000013;
    public static String WX_QRCODE_OTHER_URL = "";
    public static String WX_QRCODE_URL = "";
    public static String Local_User_UID = "";
    public static int mTeamOnlinePos = 1;
    public static final  int TEAM_MODE = 0;
    public static final int CHAT_MODE = 1;

    /**
     * Returns the shared state to its start values, except that slot 0 also ends up free here,
     * whereas the static block starts it as taken.
     */
    public static void Reset()
    {
        mTeamOnlinePos = 1;
        Local_User_UID = "";
        WX_QRCODE_URL = "";
        WX_QRCODE_OTHER_URL = "";
        fromAccountMap.clear();
        for(int i = 0; i< USER_IMAGE_HEAD; ++ i)
        {
            setImageUsedState(i,false);
        }
    }

    /**
     * Slot number to taken flag; the static block fills keys 0 to 18 and marks only slot 0 as
     * taken at class load.
     */
    public static Map<Integer, Boolean> isImageUsedMap = new HashMap<Integer, Boolean>();

    static {
        isImageUsedMap.put(0, true);
        isImageUsedMap.put(1, false);
        isImageUsedMap.put(2, false);
        isImageUsedMap.put(3, false);
        isImageUsedMap.put(4, false);
        isImageUsedMap.put(5, false);
        isImageUsedMap.put(6, false);
        isImageUsedMap.put(7, false);
        isImageUsedMap.put(8, false);
        isImageUsedMap.put(9, false);
        isImageUsedMap.put(10, false);
        isImageUsedMap.put(11, false);
        isImageUsedMap.put(12, false);
        isImageUsedMap.put(13, false);
        isImageUsedMap.put(14, false);
        isImageUsedMap.put(15, false);
        isImageUsedMap.put(16, false);
        isImageUsedMap.put(17, false);
        isImageUsedMap.put(18, false);

        bigIconMap.put(0, R.drawable.user_head_0);
        bigIconMap.put(1, R.drawable.user_head_1);
        bigIconMap.put(2, R.drawable.user_head_2);
        bigIconMap.put(3, R.drawable.user_head_3);
        bigIconMap.put(4, R.drawable.user_head_4);
        bigIconMap.put(5, R.drawable.user_head_5);
        bigIconMap.put(6, R.drawable.user_head_6);
        bigIconMap.put(7, R.drawable.user_head_7);
    }

    /**
     * Any index is accepted; an index outside 0 to 18 adds a new entry, which CheckImageUsedState
     * will then also visit.
     */
    public static void setImageUsedState(int index,boolean isUsed)
    {
        isImageUsedMap.put(index, isUsed);
    }

    /**
     * Returns the first slot whose flag is false in HashMap iteration order, or -1 when every
     * entry is true; HashMap does not promise that this order is ascending.
     */
    public static int CheckImageUsedState()
    {
        int rlt = -1;
        for (Map.Entry<Integer, Boolean> item : isImageUsedMap.entrySet()) {
            if(item.getValue() == false)
            {
                rlt = item.getKey();
                break;
            }
        }
        return rlt;
    }

    public static Map<String, String> fromAccountMap = new HashMap<String, String>();
    /**
     * Stores the slot as a decimal string under the lowercased account, so a later call for the
     * same account, in any letter case, replaces its slot; a null account throws.
     */
    public static void setFromAccount(String account,int pos)
    {
        String strAccount = account.toLowerCase();
        fromAccountMap.put(strAccount,String.valueOf(pos));
    }

    /**
     * Returns the first key shorter than 20 characters; if there is none, the loop ends on the
     * last key visited, and an empty map gives an empty string.
     */
    public static String getFirstFromAccount()
    {
        String rlt = "";
        for (Map.Entry<String, String> item : fromAccountMap.entrySet()) {
            rlt = item.getKey();
            if(rlt.length() < 20) {
                break;
            }
        }
        return rlt;
    }

    /**
     * Keys are compared exactly, and they are stored lowercased, so the caller must pass a
     * lowercased account: after setFromAccount("Bob", 2) this is true for "bob" and false for
     * "Bob".
     */
    public static boolean CheckFromAccountExist(String account)
    {
        boolean rlt = false;
        for (String item : fromAccountMap.keySet()) {
            if(item.equals(account))
            {
                rlt = true;
                break;
            }
        }
        return rlt;
    }

    /**
     * Returns 0 both for an unknown account and for one stored at slot 0; the stored text always
     * came from String.valueOf(int), so the parse succeeds.
     */
    public static int getFromAccountHeadPos(String account)
    {
        String strAccount = account.toLowerCase();
        int nRlt = 0;
        String subStr = fromAccountMap.get(strAccount);
        Log.i(TAG,"image pos = " + subStr + " account = " + strAccount);
        if (subStr != null && subStr != "") {
            nRlt = Integer.valueOf(subStr);
        }
        return nRlt;
    }

    /**
     * Marks the slot of each recorded account; when two accounts share a slot, that slot is set
     * once per account with the same value.
     */
    public static void setAllFromAccountImage(boolean isUsed)
    {
        for (Map.Entry<String, String> item : fromAccountMap.entrySet()) {
            int pos = getFromAccountHeadPos(item.getKey());
            setImageUsedState(pos,isUsed);
        }
    }

    public static int getHeadIcon(Integer index) {
        Integer id = bigIconMap.get(index);
        if (id != null) {
            return id;
        } else {
            return R.drawable.user_head_0;
        }
    }


    /**
     * Returns twelve characters drawn at random from lowercase letters and digits, a different
     * value on each call.
     */
    public static  String getMacAddress() {
        Random r = new Random();
        StringBuffer sb = new StringBuffer();
        String c = "abcdefghijklmnopqrstuvwxyz0123456789";
        int len = c.length();
        int i = 0;
        while ( i < 12) {
            sb.append(c.charAt(r.nextInt(len)));
            i++;
        }
        String strUID = sb.toString().toLowerCase();
        return strUID;
    }

    /**
     * When the command gives no HWaddr line, returns Local_User_UID if it is set; otherwise
     * returns a fresh value from getMacAddress that is not stored, so two such calls differ.
     */
    public static String getMacAddressEx() {
        String result = callCmd("busybox ifconfig","HWaddr");
        if (result == null || result == "")
        {
            if(Local_User_UID == "")
            {
                return getMacAddress();
            }
            else
            {
                return Local_User_UID;
            }
        }

        if (result.length() > 0 && result.contains("HWaddr")) {
            // Takes the text after "HWaddr" and drops the line's final character; for example,
            // "eth0 ... HWaddr 00:11:22:33:44:55 " becomes " 00:11:22:33:44:55", and the spaces
            // and colons are then stripped to give "001122334455".
            String Mac = result.substring(result.indexOf("HWaddr") + 6, result.length()-1);
            android.util.Log.i("test","Mac:"+Mac+" Mac.length: "+Mac.length());


            // If that text is one character or shorter, the whole raw ifconfig line is returned
            // unchanged.
            if(Mac.length() > 1 ){
                Mac = Mac.replaceAll(" ","");
                result = "";
                String[] tmp = Mac.split(":");
                for(int i = 0;i<tmp.length;++i){
                    result +=tmp[i];
                }
            }
            android.util.Log.i("test",result+" result.length: "+result.length());

        }
        return result;
    }


    /**
     * Returns the first output line that contains filter. It returns null if the output ends
     * without such a line, and an empty string if starting the command or reading from it throws.
     * Lines skipped before the match are logged.
     */
    public static String callCmd(String cmd,String filter) {
        String result = "";
        String line = "";
        try {
            Process proc = Runtime.getRuntime().exec(cmd);
            InputStreamReader is = new InputStreamReader(proc.getInputStream());
            BufferedReader br = new BufferedReader(is);


            // Reading stops at the first match, so the rest of the command's output is left
            // unread.
            while ((line = br.readLine ()) != null && line.contains(filter)== false) {
                Log.i("test","line: "+line);
            }

            result = line;
            Log.i("test","result: "+result);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
