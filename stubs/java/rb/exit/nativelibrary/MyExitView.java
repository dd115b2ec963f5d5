// Stand-in for the exit-screen library, which no registry here serves. Its native ad is an ad
// service and is not rebuilt; only the exit question is shown.
package rb.exit.nativelibrary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class MyExitView {

    private static Activity activity;

    private MyExitView() {
    }

    /**
     * Remembers the activity the exit screen is shown on and finished by.
     */
    public static void init(Activity activity) {
        MyExitView.activity = activity;
    }

    /**
     * Asks whether to exit. Yes finishes the activity given to init, No dismisses. The ad flags
     * and ad id are ignored.
     */
    public static void OpenExitScreen(boolean removeAds, boolean eeaUser, boolean adsConsentSet,
                                      boolean showNonPersonalizedAds, String nativeAdId) {
        new AlertDialog.Builder(activity)
                .setMessage("Do you want to exit?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        activity.finish();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
