/*
 * Reacts to Appodeal non-skippable video events for the main activity. It updates the color theme
 * button text, initializes the SDK again when a video fails to load or expires, and opens
 * ThemeChooserDialog when a video is shown.
 */
package app.timer.support;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.NonSkippableVideoCallbacks;

import org.seldefen.Timer.MainActivity;
import org.seldefen.Timer.R;

public class VideoAdCallbacks implements NonSkippableVideoCallbacks {

    public final MainActivity activity;

    public VideoAdCallbacks(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNonSkippableVideoLoaded(boolean isPrecache) {
        // A loaded video sets the button's regular color theme label.
        activity.colorThemeButton.setText(activity.getString(R.string.button_color_theme));
    }

    @Override
    public void onNonSkippableVideoFailedToLoad() {
        activity.colorThemeButton.setText(activity.getString(R.string.button_color_theme_no_ad));

        // After a load failure the SDK is initialized again with the activity's consent info, so a
        // later load can be attempted.
        Appodeal.initialize(activity, "YOUR_APPODEAL_APP_KEY", 128, activity.consentInfo);
    }

    @Override
    public void onNonSkippableVideoShown() {
        // The theme chooser opens when the video starts showing, not when it finishes.
        ThemeChooserDialog dialog = new ThemeChooserDialog();
        dialog.show(activity.getSupportFragmentManager(), "");
    }

    @Override
    public void onNonSkippableVideoShowFailed() {
        // A failed show, a finished video and an expired video all switch the button to the no-ad
        // label.
        activity.colorThemeButton.setText(activity.getString(R.string.button_color_theme_no_ad));
    }

    @Override
    public void onNonSkippableVideoFinished() {
        activity.colorThemeButton.setText(activity.getString(R.string.button_color_theme_no_ad));
    }

    @Override
    public void onNonSkippableVideoClosed(boolean finished) { }

    @Override
    public void onNonSkippableVideoExpired() {
        activity.colorThemeButton.setText(activity.getString(R.string.button_color_theme_no_ad));

        // An expired video also triggers initialization again with the activity's consent info.
        Appodeal.initialize(activity, "YOUR_APPODEAL_APP_KEY", 128, activity.consentInfo);
    }
}
