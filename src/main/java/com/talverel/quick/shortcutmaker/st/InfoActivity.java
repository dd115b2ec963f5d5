/*
 * Shows the app's name and version on an info screen whose back image behaves like the system back
 * key. The version is read from the package manager's entry for this package. If that lookup
 * throws, the stack trace is printed and the version text keeps whatever the layout gave it.
 */
package com.talverel.quick.shortcutmaker.st;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Info screen opened from the home screen. Shows the app name and its version name.
 */
public class InfoActivity extends AppCompatActivity {

    ImageView img_back;
    TextView txt_app_name, txt_version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);

        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going through onBackPressed makes the image act exactly like the hardware back
                // key.
                onBackPressed();
            }
        });

        txt_app_name = findViewById(R.id.txt_app_name);
        txt_app_name.setText(getString(R.string.app_name));

        txt_version = findViewById(R.id.txt_version);
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            txt_version.setText("Version " + packageInfo.versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
