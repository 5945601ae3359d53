/*
 * Shows the signed-in user's id as a QR code and starts a scanner whose answer opens another
 * screen. onCreateView draws the code once and wires the scan button. The scanner's result comes
 * back through onActivityResult, which passes the scanned text on as an extra.
 */
package obvovia.com.bangkokaging.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import obvovia.com.bangkokaging.R;
import obvovia.com.bangkokaging.activity.ActivityReadQRCode;
import obvovia.com.bangkokaging.utils.UtilApps;
import obvovia.com.bangkokaging.utils.Utils;

/**
 * QR tab: shows the signed-in elder's id as a QR code, and scans another elder's code to open
 * their details in ActivityReadQRCode.
 */
public class FragmentQrcodeGen extends Fragment {

    Context context;
    ImageView img_qrcode;
    Button btn_scan;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_qrcode_gen, container, false);
        context = getActivity();
        img_qrcode = view.findViewById(R.id.img_qrcode);
        btn_scan = view.findViewById(R.id.btn_scan);

        try {
            // The 250 dp size is converted to pixels so the code has the same physical size on
            // every screen density. If encoding throws, the stack trace is printed and the image
            // view stays empty.
            int size = Utils.dp2px(context, 250);
            Bitmap bitmap = new BarcodeEncoder().encodeBitmap(UtilApps.getID(context), BarcodeFormat.QR_CODE, size, size);
            img_qrcode.setImageBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }

        btn_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starting the scan through the support fragment sends the result to this
                // fragment's onActivityResult, not only to the activity's.
                IntentIntegrator.forSupportFragment(FragmentQrcodeGen.this).initiateScan();
            }
        });
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        // parseActivityResult gives null for requests that did not come from the scanner, so those
        // go to super. A cancelled scan gives a result with null contents, and nothing happens.
        if (result == null) {
            super.onActivityResult(requestCode, resultCode, data);
        } else if (result.getContents() != null) {
            Intent intent = new Intent(context, ActivityReadQRCode.class);
            intent.putExtra("id", result.getContents());
            startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Like the other tabs of ActivityHome, the back key is consumed on this screen.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        // The key listener only receives keys while this view holds focus, which is why the two
        // focus calls come first.
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
    }
}
