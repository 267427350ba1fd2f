/*
 * Shows the signed-in user's own registration details as a QR code, with the representative's name
 * beneath it. onAttach keeps the host activity, and onCreateView then reads the screen size, binds
 * the views, rebuilds the stored registration with Gson and calls generate_qr_code.
 * generate_qr_code packs the contact fields into a Bundle under the contact-insert keys and has
 * QRCodeEncoder draw it as a square bitmap. onAttach must run before onCreateView, because
 * mActivity supplies the context for the screen-size helpers and for PreferenceHelper.
 */
package com.talvilia.AppFragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvilia.Model.RegisterData;
import com.talvilia.Utils.AndyUtils;
import com.talvilia.Utils.PreferenceHelper;
import com.talvilia.Utils.QRCodeEncoder;
import com.talvilia.aahar.R;
import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;

public class Fragment_Share_Contacts extends Fragment {
    Activity mActivity;
    String event_code = "";
    ImageView iv_qrCode;
    TextView tv_name;
    RegisterData registerData;
    /**
     * Side of the QR bitmap in pixels, taken from the shorter screen edge so the code fits either
     * orientation; a 1080×1920 screen gives 1080.
     */
    int smallerDimension;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.fragment_share_contact, container, false);
        int width = AndyUtils.getScreenWidth(mActivity);
        int height = AndyUtils.getScreenHeight(mActivity);
        //Find screen size
        smallerDimension = width < height ? width : height;

        widgets(rootview);
        // The registration is kept in preferences as a JSON string. When nothing usable comes
        // back, registerData stays null and generate_qr_code draws nothing.
        registerData = new Gson().fromJson(new PreferenceHelper(mActivity).getRegisterDetails(), RegisterData.class);
        // Must come after widgets, because generate_qr_code writes into iv_qrCode and tv_name.
        generate_qr_code();
        return rootview;
    }

    private void widgets(View rootview) {
        iv_qrCode = (ImageView) rootview.findViewById(R.id.iv_qrCode);
        tv_name = (TextView) rootview.findViewById(R.id.tv_name);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            this.mActivity = (Activity) context;
        }
    }

    private void generate_qr_code() {
        // With no stored registration, the image and the name are left empty.
        if (registerData != null) {
            Bundle bundle = new Bundle();
            bundle.putString(ContactsContract.Intents.Insert.NAME, registerData.getRepresentative());
            bundle.putString(ContactsContract.Intents.Insert.PHONE, registerData.getMobile());
            bundle.putString(ContactsContract.Intents.Insert.EMAIL, registerData.getEmail());
            bundle.putString(ContactsContract.Intents.Insert.COMPANY, registerData.getCompanyName());
            bundle.putString(ContactsContract.Intents.Insert.JOB_TITLE, registerData.getDesignation());
            bundle.putString(ContactsContract.Intents.Insert.JOB_TITLE, registerData.getDesignation());
            // Besides the contact fields, the bundle carries the stored register code under its
            // own "QRCODE" key.
            bundle.putString("QRCODE", new PreferenceHelper(mActivity).getRegisterCode());


            // The encoder gets the bundle, the "CONTACT_TYPE" type, the QR format name and
            // smallerDimension as the bitmap size.
            QRCodeEncoder qrCodeEncoder = new QRCodeEncoder("Qrcode",
                    bundle, "CONTACT_TYPE",
                    BarcodeFormat.QR_CODE.toString(), smallerDimension);
            try {
                Bitmap bitmap = qrCodeEncoder.encodeAsBitmap();
                iv_qrCode.setImageBitmap(bitmap);
            } catch (WriterException e) {
                e.printStackTrace();
            }
            tv_name.setText(registerData.getRepresentative());

        }

    }
}
