/*
 * Turns either plain text or a contact bundle into a black-and-white barcode Bitmap using ZXing.
 * The constructor fixes the contents, format and size once. After that, encodeAsBitmap can be
 * called any number of times to draw the same code.
 */
package com.talvilia.Utils;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.ContactsContract;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.EnumMap;
import java.util.Map;

import ezvcard.Ezvcard;
import ezvcard.VCard;
import ezvcard.VCardVersion;

/**
 * Draws a barcode of dimension x dimension pixels. For type "CONTACT_TYPE" the contents are a
 * vCard 3.0 built from the ContactsContract.Intents.Insert keys of the bundle (the registration
 * code "QRCODE" goes in its NOTE), the form SubMenuActivity's scanner reads back; otherwise data.
 */
public class QRCodeEncoder {

    /**
     * Opaque ARGB colours for set and unset modules.
     */
    private static final int WHITE = 0xFFFFFFFF;
    private static final int BLACK = 0xFF000000;

    private String contents;
    private BarcodeFormat format;
    private int dimension;

    public QRCodeEncoder(String data, Bundle bundle, String type, String format, int dimension) {
        // The format must be an exact BarcodeFormat name, such as "QR_CODE"; any other string
        // makes valueOf throw IllegalArgumentException.
        this.format = BarcodeFormat.valueOf(format);
        this.dimension = dimension;
        // For any other type the bundle is not read, so it may be null.
        contents = "CONTACT_TYPE".equals(type) ? encodeContact(bundle) : data;
    }

    /**
     * Only non-empty values become vCard properties, so a bundle holding just a name and phone
     * yields only FN and TEL lines.
     */
    private static String encodeContact(Bundle bundle) {
        VCard vCard = new VCard();
        String name = bundle.getString(ContactsContract.Intents.Insert.NAME);
        String phone = bundle.getString(ContactsContract.Intents.Insert.PHONE);
        String email = bundle.getString(ContactsContract.Intents.Insert.EMAIL);
        String company = bundle.getString(ContactsContract.Intents.Insert.COMPANY);
        String jobTitle = bundle.getString(ContactsContract.Intents.Insert.JOB_TITLE);
        String code = bundle.getString("QRCODE");
        if (name != null && !name.equals("")) vCard.setFormattedName(name);
        if (phone != null && !phone.equals("")) vCard.addTelephoneNumber(phone);
        if (email != null && !email.equals("")) vCard.addEmail(email);
        if (company != null && !company.equals("")) vCard.setOrganization(company);
        if (jobTitle != null && !jobTitle.equals("")) vCard.addTitle(jobTitle);
        if (code != null && !code.equals("")) vCard.addNote(code);
        // prodId(false) leaves out the PRODID line, which keeps the text, and so the code,
        // smaller.
        return Ezvcard.write(vCard).version(VCardVersion.V3_0).prodId(false).go();
    }

    public Bitmap encodeAsBitmap() throws WriterException {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        // UTF-8 is forced so that non-ASCII names survive, instead of being encoded in the
        // writer's default character set.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // The matrix can be larger than dimension when the data needs more modules than fit, so
        // the bitmap is sized from the matrix itself.
        BitMatrix result = new MultiFormatWriter().encode(contents, format, dimension, dimension, hints);
        int width = result.getWidth();
        int height = result.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            // Pixels are stored row by row, matching setPixels with a stride of width.
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = result.get(x, y) ? BLACK : WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
