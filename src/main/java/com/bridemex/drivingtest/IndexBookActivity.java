package com.bridemex.drivingtest;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import driving.ui.RemoteConfigHelper;

/**
 * The handbook: opens its PDF at the address from remote config.
 */
public class IndexBookActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(RemoteConfigHelper.getUrlDownloadPdf())));
        finish();
    }
}
