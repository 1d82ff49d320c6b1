package cn.com.ad4.quad.view;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;

/**
 * onPrepared only installs the info listener; progress, controls and reports wait for the first
 * info event.
 */
final class LandscapePreparedListener implements MediaPlayer.OnPreparedListener {
  QuadLandscapeActivity activity;
  ImageView volumeIcon;
  int streamVolume;
  View root;

  LandscapePreparedListener(QuadLandscapeActivity activity, ImageView volumeIcon, int streamVolume, View root) {
    this.activity = activity;
    this.volumeIcon = volumeIcon;
    this.streamVolume = streamVolume;
    this.root = root;
  }

  @Override
  public void onPrepared(MediaPlayer mp) {
    mp.setOnInfoListener(new LandscapeInfoListener(this));
  }
}
