/*
 * Media info callback that starts the countdown and the exposure reports once video info arrives.
 * It stores the player on the activity for the volume toggle and starts or syncs the countdown
 * ring. It sends the mute or unmute report once, then calls onAdShowed, which itself sends only
 * once.
 */
package cn.com.ad4.quad.view;

import android.media.MediaPlayer;
import android.view.View;

import cn.com.ad4.quad.base.AdEventDispatcher;

final class LandscapeInfoListener
        implements MediaPlayer.OnInfoListener
{

  private LandscapePreparedListener owner;

  LandscapeInfoListener(LandscapePreparedListener owner)
  {
    this.owner = owner;
  }

  public boolean onInfo(MediaPlayer mp, int what, int extra)
  {
    owner.activity.player = mp;
    // progress is the countdown value saved in onPause, so 0 means a first start. The ring then
    // restarts with a total of (durationSec + 1) * 1000 ms, for example 16000 for a 15-second ad;
    // when durationSec is 0, it is taken from the player.
    if (owner.activity.progress == 0)
    {
      owner.activity.countdownView.setVisibility(View.VISIBLE);
      owner.volumeIcon.setVisibility(View.VISIBLE);
      owner.activity.countdownView.setProgress(0);
      if (owner.activity.durationSec == 0)
      {
        owner.activity.durationSec = (owner.activity.player.getDuration() / 1000);
        owner.activity.countdownView.setTotalTime(owner.activity.player.getDuration() + 1000);
      } else {
        owner.activity.countdownView.setTotalTime((owner.activity.durationSec + 1) * 1000);
      }
      owner.activity.countdownView.start();
    } else {
      owner.activity.countdownView.setProgress(owner.activity.videoView.getCurrentPosition() / 1000);
    }
    // The mute choice comes from the music volume read when the layout was built, not from the
    // player's current state.
    if (owner.activity.muteSyncPending)
    {
      AdEventDispatcher.notifyExposed();
      if (owner.streamVolume == 0) {
        owner.activity.Mute();
      } else {
        owner.activity.Unmute();
      }
      owner.activity.muteSyncPending = false;
    }
    try
    {
      owner.activity.onAdShowed(owner.root);
    }
    catch (Exception e) {}
    return true;
  }
}
