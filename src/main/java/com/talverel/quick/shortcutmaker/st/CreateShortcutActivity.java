/*
 * Lets the user style an icon and pin a home-screen shortcut. The shortcut's target (app, dial
 * number, file, quick setting action, app activity or website) and its starting icon arrive as
 * intent extras. onCreate wires an icon grid fed from the "ic pack" asset folder and five seek
 * bars. The shared fields process_bitmap and edit_bit carry the image through each edit, and
 * edit_bit finally becomes the shortcut icon. addShortcutToHomeScreen builds the launch Intent for
 * the given type and asks the launcher to pin it, with a one-shot broadcast for acceptance.
 * Leaving, whether by back press or after a pin, may first show an interstitial loaded in
 * onResume, and BackScreen then decides how much to close.
 */
package com.talverel.quick.shortcutmaker.st;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.talverel.quick.shortcutmaker.st.adapter.IconListAdapter;
import com.talverel.quick.shortcutmaker.st.util.RecyclerItemClickListener;

import java.io.File;
import java.io.InputStream;
import java.util.Random;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageHueFilter;

public class CreateShortcutActivity extends AppCompatActivity {

    RecyclerView recycler_view_icon;
    /**
     * File names under the "ic pack" asset folder, filled in onCreate; the adapter and the grid
     * click handler both index into it by position.
     */
    String[] iconList = null;

    /**
     * Raw TYPE, NAME and VALUE extras; TYPE picks the branch in addShortcutToHomeScreen, and VALUE
     * holds the package, number, path, action or URL that branch needs.
     */
    String name, type, value;
    ImageView img_back, img_done, img_icon, img_reset;
    EditText edit_shortcut_name;
    /**
     * default_bitmap is the decoded original kept for reset; process_bitmap is the base that
     * colour and hue passes read from; edit_bit is the latest output shown in img_icon and used as
     * the shortcut icon.
     */
    Bitmap default_bitmap, process_bitmap, edit_bit;

    SeekBar contrast_seekbar, brightness_seekbar, saturation_seekbar, corner_seekbar, hue_seekbar;

    TextView txt_change_icon, txt_edit;
    ImageView selector_change, selector_edit;
    ScrollView scrollView_edit;

    /**
     * The seek bar listeners only react while this is true; reset clears it around its setProgress
     * calls so moving the bars back does not trigger a recompute for each bar.
     */
    boolean is_progress = true;

    /**
     * Current colour settings, kept together because every contrast, brightness or saturation
     * change re-renders with all three; the values 1, 0 and 1 leave colours unchanged.
     */
    float cont = 1.0f, bright = 0, sat = 1.0f;

    Typeface bold;
    Typeface normal;
    InterstitialAd admob_interstitial;
    AdRequest interstitial_adRequest;
    /**
     * True when leaving via back press and false when leaving after an accepted pin; BackScreen
     * reads it to decide whether to close only this screen or the earlier ones too.
     */
    boolean Is_Back = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_create_shortcut);

            bold = Typeface.createFromAsset(getAssets(), "robotobold.ttf");
            normal = Typeface.createFromAsset(getAssets(), "robotoregular.ttf");

            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());

            img_back = findViewById(R.id.img_back);
            img_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            img_done = findViewById(R.id.img_done);
            img_done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addShortcutToHomeScreen(getApplicationContext());
                }
            });


            img_icon = findViewById(R.id.img_icon);
            edit_shortcut_name = findViewById(R.id.edit_shortcut_name);
            type = getIntent().getStringExtra("TYPE");
            name = getIntent().getStringExtra("NAME");
            value = getIntent().getStringExtra("VALUE");
            // Compressed icon bytes from the caller; if the extra is absent, byteArray.length
            // throws and the catch leaves all three bitmaps null, so img_icon keeps its layout
            // image.
            byte[] byteArray = getIntent().getByteArrayExtra("BITMAP");
            try {
                default_bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                // All three start as the same object; later edits swap in newly created bitmaps
                // rather than drawing into this one, which is what lets reset return to it.
                process_bitmap = default_bitmap;
                edit_bit = default_bitmap;
            } catch (Exception e) {
                e.printStackTrace();
                default_bitmap = null;
                process_bitmap = null;
                edit_bit = null;
            }

            if (default_bitmap != null) {
                img_icon.setImageBitmap(default_bitmap);
            }

            // For activities NAME is a class name, and keeping the text after the last dot turns
            // "com.example.app.MainActivity" into "MainActivity"; with no dot lastIndexOf gives
            // -1, so the whole name is kept.
            if (type.equalsIgnoreCase("activities")) {
                String subString = name.substring(name.lastIndexOf('.') + 1, name.length());
                edit_shortcut_name.setText(subString);
            } else {
                edit_shortcut_name.setText(name);
            }

            img_reset = findViewById(R.id.img_reset);
            img_reset.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Returns to the decoded original and neutral colour values, discarding any
                    // picked icon, hue change or rounding.
                    process_bitmap = default_bitmap;
                    edit_bit = default_bitmap;
                    img_icon.setImageBitmap(default_bitmap);
                    cont = 1.0f;
                    bright = 0;
                    sat = 1.0f;
                    is_progress = false;
                    // These progress values match the neutral settings under the listener
                    // formulas: contrast 10 × 0.1 = 1.0, brightness 5.1 × 50 − 255 = 0, saturation
                    // 256 / 256 = 1.0, and corner radius 0.
                    contrast_seekbar.setProgress(10);
                    brightness_seekbar.setProgress(50);
                    saturation_seekbar.setProgress(256);
                    hue_seekbar.setProgress(150);
                    corner_seekbar.setProgress(0);
                    is_progress = true;
                }
            });

            txt_change_icon = findViewById(R.id.txt_change_icon);
            txt_edit = findViewById(R.id.txt_edit);

            selector_change = findViewById(R.id.selector_change);
            selector_edit = findViewById(R.id.selector_edit);


            // The two tab labels toggle between the icon grid and the edit panel; the bold
            // typeface and the selector image mark the active tab.
            txt_change_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    txt_change_icon.setTypeface(bold);
                    txt_edit.setTypeface(normal);

                    recycler_view_icon.setVisibility(View.VISIBLE);
                    selector_change.setVisibility(View.VISIBLE);

                    scrollView_edit.setVisibility(View.GONE);
                    selector_edit.setVisibility(View.GONE);
                }
            });


            txt_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    txt_change_icon.setTypeface(normal);
                    txt_edit.setTypeface(bold);

                    recycler_view_icon.setVisibility(View.GONE);
                    selector_change.setVisibility(View.GONE);

                    scrollView_edit.setVisibility(View.VISIBLE);
                    selector_edit.setVisibility(View.VISIBLE);
                }
            });


            //Change Icon...
            recycler_view_icon = findViewById(R.id.recycler_view_icon);
            // Five icons per grid row.
            recycler_view_icon.setLayoutManager(new GridLayoutManager(CreateShortcutActivity.this, 5));
            recycler_view_icon.addOnItemTouchListener(
                    new RecyclerItemClickListener(CreateShortcutActivity.this, recycler_view_icon,
                            new RecyclerItemClickListener.OnItemClickListener() {

                                @Override
                                public void onItemClick(View view, int position) {

                                    try {

                                        AssetManager assetManager = getAssets();
                                        // The grid position maps straight into iconList; the asset
                                        // folder name contains a space, so the path is "ic pack/"
                                        // plus the file name.
                                        InputStream iostr = assetManager.open("ic pack/" + iconList[position]);
                                        // The picked icon becomes the new base, and the current
                                        // contrast, brightness and saturation are applied to it so
                                        // the preview keeps those settings; hue and corner
                                        // rounding are not reapplied here.
                                        process_bitmap = BitmapFactory.decodeStream(iostr);
                                        iostr.close();
                                        edit_bit = changeBitmapContrastBrightness(cont, bright, sat);
                                        img_icon.setImageBitmap(edit_bit);

                                    } catch (Exception e) {

                                        // Asset or decode errors are swallowed, leaving the
                                        // previous preview in place.
                                        e.toString();
                                    }
                                }

                                @Override
                                public void onItemLongClick(View view, int position) {

                                }
                            }));

            try {
                // Lists the icon assets once for the adapter; a failure here leaves iconList null.
                iconList = getAssets().list("ic pack");

            } catch (Exception e) {
                e.toString();
            }

            IconListAdapter iconListAdapter = new IconListAdapter(CreateShortcutActivity.this, iconList);
            recycler_view_icon.setAdapter(iconListAdapter);


            //Edit...
            scrollView_edit = findViewById(R.id.scrollView_edit);

            contrast_seekbar = findViewById(R.id.contrast_seekbar);
            brightness_seekbar = findViewById(R.id.brightness_seekbar);
            saturation_seekbar = findViewById(R.id.saturation_seekbar);
            hue_seekbar = findViewById(R.id.hue_seekbar);
            corner_seekbar = findViewById(R.id.corner_seekbar);

            contrast_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (is_progress) {
                        // Example: progress 15 gives contrast 1.5, so each colour channel is
                        // multiplied by 1.5 before the brightness offset is added.
                        cont = 0.1f * progress;
                        edit_bit = changeBitmapContrastBrightness(cont, bright, sat);
                        if (edit_bit != null) {
                            img_icon.setImageBitmap(edit_bit);
                        }
                    }

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

            brightness_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (is_progress) {
                        // Maps progress to an offset added to every channel: 0 gives −255 (all
                        // black), 50 gives 0, and 100 would give +255.
                        bright = (5.1f * progress) - 255.00f;
                        edit_bit = changeBitmapContrastBrightness(cont, bright, sat);
                        if (edit_bit != null) {
                            img_icon.setImageBitmap(edit_bit);
                        }
                    }

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });


            saturation_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (is_progress) {
                        // Progress 256 is neutral; 0 gives saturation 0, a grey image, and 512
                        // would give 2.0.
                        sat = progress / 256f;
                        edit_bit = changeBitmapContrastBrightness(cont, bright, sat);
                        if (edit_bit != null) {
                            img_icon.setImageBitmap(edit_bit);
                        }
                    }

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });


            hue_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (is_progress) {
                        // Hue starts from process_bitmap rather than edit_bit, so the output shows
                        // the current base with only the hue shift and none of the contrast,
                        // brightness or saturation values; progress is passed as the filter's hue
                        // value, and each change builds a fresh GPUImage.
                        GPUImage mGPUImage = new GPUImage(CreateShortcutActivity.this);
                        mGPUImage.setImage(process_bitmap);
                        GPUImageHueFilter mHueFilter = new GPUImageHueFilter(progress);
                        mGPUImage.setFilter(mHueFilter);
                        edit_bit = mGPUImage.getBitmapWithFilterApplied();
                        if (edit_bit != null) {
                            img_icon.setImageBitmap(edit_bit);
                        }
                    }

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });


            corner_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (is_progress) {
                        // Rounds the current output and stores it as the new base as well, so
                        // later colour and hue passes start from the rounded image. The radius is
                        // the progress in pixels, and since edit_bit is already rounded, each step
                        // rounds the previous result again.
                        process_bitmap = getRoundCornerBitmap(edit_bit, progress);
                        if (process_bitmap != null) {
                            edit_bit = process_bitmap;
                            img_icon.setImageBitmap(process_bitmap);
                        }
                    }

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

        } catch (Exception e) {
            // Any setup failure is logged, and the screen stays as far as setup got.
            e.printStackTrace();
        }
    }

    /**
     * Builds a ShortcutInfoCompat for the current type, then asks the launcher to pin it with a
     * callback broadcast. Each branch builds only when the launcher supports pin requests and
     * otherwise shows a toast. An unmatched type or an unsupported launcher leaves pinShortcutInfo
     * null, and no request is made.
     */
    public void addShortcutToHomeScreen(Context context) {
        ShortcutInfoCompat pinShortcutInfo = null;
        try {

            if (type.equalsIgnoreCase("application")) {

                if (ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {

                    // The id is NAME plus a random suffix (see generateId); the label is the
                    // current edit text and the icon is edit_bit as edited on screen; the intent
                    // copies the launch intent found for the package in VALUE.
                    pinShortcutInfo = new ShortcutInfoCompat.Builder(context, generateId(name))
                            .setIntent(new Intent(getPackageManager().getLaunchIntentForPackage(value)))
                            .setShortLabel(edit_shortcut_name.getText().toString())
                            .setIcon(IconCompat.createWithBitmap(edit_bit))
                            .build();
                } else {
                    Toast.makeText(CreateShortcutActivity.this, "This launcher cannot pin shortcuts.", Toast.LENGTH_SHORT).show();
                }

            } else if (type.equalsIgnoreCase("call")) {

                if (ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {

                    // ACTION_DIAL opens the dialer with "tel:" plus VALUE filled in, and the user
                    // still has to place the call.
                    Intent shortcutIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + value));
                    shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    pinShortcutInfo = new ShortcutInfoCompat.Builder(context, generateId(name))
                            .setIntent(shortcutIntent)
                            .setShortLabel(edit_shortcut_name.getText().toString())
                            .setIcon(IconCompat.createWithBitmap(edit_bit))
                            .build();

                } else {
                    Toast.makeText(CreateShortcutActivity.this, "This launcher cannot pin shortcuts.", Toast.LENGTH_SHORT).show();
                }

            } else if (type.equalsIgnoreCase("file")) {

                if (ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {

                    // VALUE is a file path, and the MIME type taken from its extension lets the
                    // system pick a viewer app.
                    Uri fileUri = Uri.fromFile(new File(value));
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(fileUri, getMimeType(fileUri));

                    pinShortcutInfo = new ShortcutInfoCompat.Builder(context, generateId(name))
                            .setIntent(intent)
                            .setShortLabel(edit_shortcut_name.getText().toString())
                            .setIcon(IconCompat.createWithBitmap(edit_bit))
                            .build();

                } else {
                    Toast.makeText(CreateShortcutActivity.this, "This launcher cannot pin shortcuts.", Toast.LENGTH_SHORT).show();
                }

            } else if (type.equalsIgnoreCase("quick_setting")) {

                if (ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {

                    // VALUE is used as the Intent action string, with no data or component.
                    Intent intent = new Intent(value);

                    pinShortcutInfo = new ShortcutInfoCompat.Builder(context, generateId(name))
                            .setIntent(intent)
                            .setShortLabel(edit_shortcut_name.getText().toString())
                            .setIcon(IconCompat.createWithBitmap(edit_bit))
                            .build();

                } else {
                    Toast.makeText(CreateShortcutActivity.this, "This launcher cannot pin shortcuts.", Toast.LENGTH_SHORT).show();
                }

            } else if (type.equalsIgnoreCase("activities")) {

                if (ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {

                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    // Explicit component, with VALUE as the package and NAME as the full class
                    // name; this branch bases the id on the edited label instead of NAME.
                    intent.setComponent(new ComponentName(value, name));

                    pinShortcutInfo = new ShortcutInfoCompat.Builder(context, generateId(edit_shortcut_name.getText().toString()))
                            .setIntent(intent)
                            .setShortLabel(edit_shortcut_name.getText().toString())
                            .setIcon(IconCompat.createWithBitmap(edit_bit))
                            .build();

                } else {
                    Toast.makeText(CreateShortcutActivity.this, "This launcher cannot pin shortcuts.", Toast.LENGTH_SHORT).show();
                }

            } else if (type.equalsIgnoreCase("website")) {

                if (ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {

                    // VALUE is parsed as the URL for an ACTION_VIEW intent.
                    Intent websiteIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(value));
                    websiteIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    websiteIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    pinShortcutInfo = new ShortcutInfoCompat.Builder(context, generateId(edit_shortcut_name.getText().toString()))
                            .setIntent(websiteIntent)
                            .setShortLabel(edit_shortcut_name.getText().toString())
                            .setIcon(IconCompat.createWithBitmap(edit_bit))
                            .build();

                } else {
                    Toast.makeText(CreateShortcutActivity.this, "This launcher cannot pin shortcuts.", Toast.LENGTH_SHORT).show();
                }
            }

            // Runs when the launcher sends the broadcast after the user accepts the pin. Setting
            // Is_Back to false makes BackScreen close the whole chain of screens, after an
            // interstitial unless ads are removed, and the receiver unregisters itself after this
            // one call.
            BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    Is_Back = false;
                    if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
                        ShowInterstitialAd();
                    } else {
                        BackScreen();
                    }
                    context.unregisterReceiver(this);
                }
            };


            // The same action string links the filter, the intent wrapped in the PendingIntent and
            // the receiver; with request code 123 and flags 0, a repeated call gets back the
            // existing PendingIntent for this action.
            IntentFilter intentToReceiveFilter = new IntentFilter("test_action");
            context.registerReceiver(broadcastReceiver, intentToReceiveFilter);
            PendingIntent positiveActionPendingIntent = PendingIntent.getBroadcast(context, 123, new Intent("test_action"), 0);
            // The pin request is made only when a branch built an info.
            if (pinShortcutInfo != null) {
                ShortcutManagerCompat.requestPinShortcut(context, pinShortcutInfo, positiveActionPendingIntent.getIntentSender());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Appends a random number from 10 to 100 to name: nextInt(91) gives 0 to 90, plus 10, so
     * "Gmail" might become "Gmail47". Two pins with the same name can still get the same id when
     * the draw repeats.
     */
    public String generateId(String name) {

        int max = 101;
        int min = 10;
        Random random = new Random();
        return (name + (random.nextInt(max - min) + min));
    }

    public String getMimeType(Uri uri) {
        String mimeType = null;
        if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            ContentResolver cr = getApplicationContext().getContentResolver();
            mimeType = cr.getType(uri);
        } else {
            String fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.toLowerCase());
        }
        return mimeType;
    }

    /**
     * Renders in two passes into a new bitmap with the size and config of process_bitmap. The
     * first pass sets each RGB channel to contrast × value + brightness and keeps alpha. The
     * second redraws bmOut onto itself with a saturation filter. Returns null on failure, for
     * example when process_bitmap is null, and callers then skip the preview update.
     */
    private Bitmap changeBitmapContrastBrightness(float contrast, float brightness, float saturation) {
        Bitmap bmOut = null;
        try {
            ColorMatrix cm = new ColorMatrix(new float[]
                    {
                            contrast, 0, 0, 0, brightness,
                            0, contrast, 0, 0, brightness,
                            0, 0, contrast, 0, brightness,
                            0, 0, 0, 1, 0
                    });

            bmOut = Bitmap.createBitmap(process_bitmap.getWidth(), process_bitmap.getHeight(), process_bitmap.getConfig());
            Canvas canvas = new Canvas(bmOut);
            Paint paint = new Paint();
            paint.setColorFilter(new ColorMatrixColorFilter(cm));
            canvas.drawBitmap(process_bitmap, 0, 0, paint);
            // setSaturation resets the matrix first, so this pass applies saturation only, on top
            // of the first pass's pixels.
            cm.setSaturation(saturation);
            paint.setColorFilter(new ColorMatrixColorFilter(cm));
            canvas.drawBitmap(bmOut, 0, 0, paint);
            return bmOut;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Draws an opaque rounded rectangle the size of bitmap, then draws bitmap over it with SRC_IN
     * so only pixels inside that shape remain and the corners stay transparent. Radius 0 yields a
     * plain ARGB_8888 copy, and a null bitmap returns null.
     */
    public static Bitmap getRoundCornerBitmap(Bitmap bitmap, int roundCorner) {
        Bitmap new_bitmap = null;
        try {
            new_bitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(new_bitmap);
            Paint paint = new Paint();
            Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            RectF rectF = new RectF(rect);
            float roundPx = roundCorner;
            paint.setAntiAlias(true);
            // Clears the canvas to fully transparent, so everything outside the rounded shape ends
            // with alpha 0.
            canvas.drawARGB(0, 0, 0, 0);
            // SRC_IN keeps source pixels only where this destination is opaque, so only the alpha
            // of this colour affects the result.
            paint.setColor(0xFF424242);
            canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, rect, rect, paint);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new_bitmap;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-runs the ad checks every time the screen comes back to the front.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdMobConsent();
            }
        });
    }

    /**
     * Loads an interstitial only when ads are not removed, the device is online and the
     * GOOGLE_PLAY_STORE_USERS_ONLY flag is set. EEA users also need the ADS_CONSENT_SET flag, and
     * without it the consent process starts instead of a load.
     */
    private void AdMobConsent() {
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            if (eu_consent_Class.isOnline(this)) {
                if (FastSave.getInstance().getBoolean("EEA_USER", false)) {
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {
                        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
                            LoadAd();
                        }
                    } else {
                        eu_consent_Class.DoConsentProcess(this, this);
                    }
                } else {
                    if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
                        LoadAd();
                    }
                }
            }
        }
    }

    private void LoadAd() {
        try {
            Bundle extras = new Bundle();
            // The "npa" extra set to "1" asks AdMob for non-personalized ads, and it is attached
            // only when SHOW_NON_PERSONALIZE_ADS is set.
            extras.putString("npa", "1");
            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {
                interstitial_adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
            } else {
                interstitial_adRequest = new AdRequest.Builder()
                        .build();
            }
            // Each call replaces the previous ad object, so ShowInterstitialAd only sees the
            // latest load.
            admob_interstitial = new InterstitialAd(this);
            admob_interstitial.setAdUnitId(eu_consent_Helper.admob_interstial_ad_id);
            admob_interstitial.loadAd(interstitial_adRequest);
            admob_interstitial.setAdListener(new AdListener() {

                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdFailedToLoad(int i) {
                }

                // Closing the ad continues the exit that triggered it, using whichever Is_Back
                // value was set before showing.
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    BackScreen();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Marks the exit as a back press, then takes the same ad-or-close path as an accepted pin.
     */
    @Override
    public void onBackPressed() {
        Is_Back = true;
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            ShowInterstitialAd();
        } else {
            BackScreen();
        }
    }

    /**
     * Shows the ad only if one has finished loading; otherwise it goes straight to BackScreen.
     */
    private void ShowInterstitialAd() {
        if (admob_interstitial != null) {
            if (admob_interstitial.isLoaded()) {
                admob_interstitial.show();
            } else {
                BackScreen();
            }
        } else {
            BackScreen();
        }
    }

    /**
     * A back press finishes only this screen. After an accepted pin it also finishes each earlier
     * flow screen still held in its static activity field, then this one. Passing 0, 0 to
     * overridePendingTransition removes the closing animation.
     */
    private void BackScreen() {
        if (Is_Back) {
            finish();
            overridePendingTransition(0, 0);
        } else {
            if (SelectOptionActivity.activity != null) {
                SelectOptionActivity.activity.finish();
            }
            if (ApplicationListActivity.activity != null) {
                ApplicationListActivity.activity.finish();
            }
            if (AllContactActivity.activity != null) {
                AllContactActivity.activity.finish();
            }
            if (AppActivititesListActivity.activity != null) {
                AppActivititesListActivity.activity.finish();
            }
            if (QuickSettingActivity.activity != null) {
                QuickSettingActivity.activity.finish();
            }
            if (WebsiteActivity.activity != null) {
                WebsiteActivity.activity.finish();
            }
            if (FileListActivity.activity != null) {
                FileListActivity.activity.finish();
            }
            finish();
            overridePendingTransition(0, 0);
        }
    }

}
