/*
 * Shows only an empty view while it asks for a permission, reports the outcome through Installer's
 * static proceed or abort, then finishes. The "type" intent extra picks the path: 0 or absent asks
 * for storage permissions, and any other value checks the install-unknown-apps permission. Storage
 * answers arrive in onRequestPermissionsResult. The settings screen answer arrives in
 * onActivityResult. Each callback acts only on its own request code.
 */
package cn.com.ad4.quad.download;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

public class ADActivity extends Activity {

  /**
   * Requested together; onRequestPermissionsResult walks the results in this order.
   */
  private static String[] storagePermissions = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};


  /**
   * Request codes telling the storage result apart from the install-settings result.
   */
  private static int storageRequestCode = 1;
  private static int installRequestCode = 2;

  private Installer installer;
  private int installType = 0;
  /**
   * Cleared on the first refusal so abort is sent at most once per activity instance.
   */
  private Boolean refusalPending = true;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    LinearLayout layout = new LinearLayout(this);
    layout.setOrientation(LinearLayout.VERTICAL);
    layout.setGravity(Gravity.CENTER_VERTICAL);
    layout.setBackgroundColor(Color.TRANSPARENT);
    setContentView(layout);
    View view = new View(this);
    // Replaces the LinearLayout just set, leaving only this blank View on screen.
    setContentView(view);
    installer = Installer.getInstance();

    installType = this.getIntent().getIntExtra("type", 0);
    if (installType == 0) {
      ObtainStorage();
    } else {
      setInstallPermission();
    }
  }


  public void ObtainStorage() {
    // Runtime requests happen only from API 22 up, and only when write access is missing, though
    // both permissions are asked for.
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
      if (ActivityCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
        ActivityCompat.requestPermissions(this, storagePermissions, storageRequestCode);
      }
    }
  }

  public void setInstallPermission() {
    // From Android O, an app that may not install packages yet is sent to the system settings page
    // for this package, and the answer comes back in onActivityResult; otherwise it proceeds at
    // once.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      if (!getPackageManager().canRequestPackageInstalls()) {
        Uri packageURI = Uri.parse("package:" + getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        startActivityForResult(intent, installRequestCode);
      } else {
        Installer.proceed();
        finish();
      }
    } else {
      Installer.proceed();
      finish();
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);
    if (requestCode == installRequestCode) {
      // Only RESULT_OK from the settings screen counts as granted; pressing back gives another
      // code and aborts.
      if (resultCode == RESULT_OK) {
        Installer.proceed();
        finish();
      } else {
        Installer.abort();
        finish();
      }
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    if (requestCode == storageRequestCode) {
      // With both granted, i reaches 1 and proceeds; with the first refused, i = 0 aborts and the
      // loop breaks.
      for (int i = 0; i < permissions.length; i++) {
        // Proceeds once, when the last one is granted too; the first refusal aborts.
        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
          if (i == permissions.length - 1) {
            Installer.proceed();
            finish();
          }
        } else {
          if (refusalPending) {
            refusalPending = false;
            Installer.abort();
            finish();
          }
          break;
        }
      }
    }
  }
}
