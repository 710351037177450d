// Stand-in for ijkplayer's IMediaPlayer: only the completion callback the app uses, written from the app's calls.
package tv.danmaku.ijk.media.player;

/** A player that reports to its listeners; the app's own video view does the playing. */
public interface IMediaPlayer {

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }
}
