/*
 * Dialog that loads one image with Glide into its layout's image view and falls back to a
 * placeholder drawable when the load fails.
 */
package com.nj.baijiayun.module_public.p_base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.galnovel.csj.R;

/**
 * Shows a course's QR code image.
 */
public class QrCodeDialog extends Dialog {
    private final String qrCodeImg;

    public QrCodeDialog(Context context, String qrCodeImg) {
        super(context);
        this.qrCodeImg = qrCodeImg;
    }

    /**
     * Call this before showing: the constructor only stores the image source and sets no content
     * view.
     */
    public void initDialog() {
        setContentView(R.layout.public_dialog_qr_code);
        ImageView imageView = findViewById(R.id.public_qr_code_img);
        Glide.with(getContext()).load(qrCodeImg).error(R.drawable.public_qr_placeholder).into(imageView);
    }
}
