/*
 * Screen that takes a website address and passes it, with a fixed icon, to CreateShortcutActivity,
 * while showing an adaptive banner. The OK button encodes the website_ic drawable as PNG bytes. It
 * then starts CreateShortcutActivity with TYPE, NAME, VALUE and BITMAP extras, or shows a toast
 * when the field is empty. Each resume stores this instance in the static field and reruns the
 * same stored-flag check used on the home screen, which loads a banner into ad_layout or hides it.
 */
package com.talverel.quick.shortcutmaker.st;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.ByteArrayOutputStream;

public class WebsiteActivity extends AppCompatActivity {

    EditText edit_text;
    Button bt_ok;
    ImageView img_back;

    /**
     * Static reference, set on each resume and passed to the consent process; it points at the
     * last resumed instance.
     */
    public static Activity activity;

    //AdMob
    AdRequest banner_adRequest;
    /**
     * Here ad_layout is the banner container itself; there is no separate native area.
     */
    RelativeLayout rel_ad_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try
        {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_website);

            img_back = findViewById(R.id.img_back);
            img_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });

            edit_text = findViewById(R.id.edit_text);
            bt_ok = findViewById(R.id.bt_ok);

            bt_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //Getting the website icon resource as a PNG byte array
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.website_ic);
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // Quality 100 has no effect on lossless PNG; the resulting bytes travel in the
                    // intent extras.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    byte[] img_byte_array = stream.toByteArray();

                    String web_url = edit_text.getText().toString();

                    // Only an exactly empty string is rejected; the text is passed untrimmed and
                    // unchecked, so a single space reaches CreateShortcutActivity as the URL.
                    if(web_url.equalsIgnoreCase("")){
                        Toast.makeText(WebsiteActivity.this,"Please enter url.",Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Intent intent  = new Intent(WebsiteActivity.this, CreateShortcutActivity.class);
                        intent.putExtra("TYPE","website");
                        intent.putExtra("NAME","Website");
                        intent.putExtra("VALUE",web_url);
                        intent.putExtra("BITMAP", img_byte_array);
                        startActivity(intent);
                    }
                }
            });
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onResume(){
        try {
            super.onResume();
            // Set before the ad check because AdMobConsent passes this field to DoConsentProcess.
            activity = this;
            // onResume already runs on the UI thread, so runOnUiThread runs the action immediately
            // rather than posting it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AdMobConsent();
                }
            });
        }catch (Exception e){
            // The exception is swallowed: its string is built and then discarded.
            e.toString();
        }
    }

    //AdMob Consent
    private void AdMobConsent(){
        // Same decision tree as the home screen: a banner loads only when ads are not removed, the
        // device is online and GOOGLE_PLAY_STORE_USERS_ONLY is true, and for EEA users consent
        // must also be recorded. An EEA user without recorded consent starts the consent process
        // instead.
        if(!FastSave.getInstance().getBoolean("REMOVE_ADS",false)){
            if(eu_consent_Class.isOnline(this)){
                if(FastSave.getInstance().getBoolean("EEA_USER", false)){
                    if(FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)){
                        if(FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)){
                            LoadAd();
                        }else{
                            Hide_Ad_Layout();
                        }
                    }else{
                        eu_consent_Class.DoConsentProcess(this,activity);
                    }
                }else{
                    if(FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)){
                        LoadAd();
                    }else{
                        Hide_Ad_Layout();
                    }
                }
            }else{
                Hide_Ad_Layout();
            }
        }else{
            Hide_Ad_Layout();
        }
    }

    private void Hide_Ad_Layout(){
        rel_ad_layout =  findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.GONE);
    }

    /**
     * Builds the request with npa extras only under SHOW_NON_PERSONALIZE_ADS, then swaps a fresh
     * adaptive AdView into ad_layout. It never sets the container visible, so after Hide_Ad_Layout
     * has run it stays GONE even when a banner loads.
     */
    private void LoadAd(){
        try{
            Bundle extras = new Bundle();
            extras.putString("npa","1");

            if(FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS",false)){
                banner_adRequest = new AdRequest
                        .Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class,extras)
                        .build();
            }else {
                banner_adRequest = new AdRequest.Builder().build();
            }

            AdView mAdView = new AdView(this);
            mAdView.setAdSize(getAdSize());
            mAdView.setAdUnitId(eu_consent_Helper.admob_banner_ad_unit);
            mAdView.loadAd(banner_adRequest);

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );

            rel_ad_layout = findViewById(R.id.ad_layout);
            // Replaces the banner of an earlier resume, so banners do not stack up.
            if (rel_ad_layout.getChildCount() > 0) ((AdView) rel_ad_layout.getChildAt(0)).destroy();
            rel_ad_layout.removeAllViews();
            rel_ad_layout.addView(mAdView,lp);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Width in dp is widthPixels divided by density, truncated; for example, 720 px at density 2.0
     * gives 360.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        float widthPixels = outMetrics.widthPixels;
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    public void onBackPressed() {
        // Also reached from the back-arrow image; finish runs after the default back handling.
        super.onBackPressed();
        finish();
    }
}
