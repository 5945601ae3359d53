/*
 * Loads, edits and saves a user's profile. On creation the view is wired up, then getProfile posts
 * the stored tel and id and fills the text fields, birthday, sex buttons and picture from the
 * reply. The user edits the fields, picks a birthday in a bottom-sheet date dialog and may pick a
 * new picture, which onActivityResult keeps in the bitmap field. changeProfile then sends every
 * field, the sex string and, only when a picture was picked, that bitmap. The back button, the
 * back key and a successful save all swap in FragmentEditData.
 */
package obvovia.com.bangkokaging.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker;
import com.github.florent37.singledateandtimepicker.dialog.SingleDateAndTimePickerDialog;
import com.nguyenhoanglam.imagepicker.activity.ImagePicker;
import com.nguyenhoanglam.imagepicker.model.Image;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import obvovia.com.bangkokaging.R;
import obvovia.com.bangkokaging.utils.Constants;
import obvovia.com.bangkokaging.utils.ServiceConnection;
import obvovia.com.bangkokaging.utils.UtilApps;

public class FragmentChangeProfile extends Fragment{
	Context context;
	ServiceConnection serviceConnection;
	LinearLayout btnBack;
	Button btn_ok,btn_male,btn_female;

	/**
	 * Request code passed to the image picker and checked in onActivityResult to recognise its
	 * result.
	 */
	int PICK_IMAGE = 1234;
	ImageView image_profile;
	TextView btn_change_img,tv_date;
	EditText edt_name,edt_lastname,edt_address,edt_be_allergic,edt_history_sick,edt_blame;
	EditText edt_disease;
	FrameLayout date;
	/**
	 * Null until an image is picked, and changeProfile adds it to the request only when non-null,
	 * so a save without a new pick sends no picture.
	 */
	Bitmap bitmap;
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {


		View view = inflater.inflate(R.layout.fragment_change_profile, container,false);

		context=getActivity();
		serviceConnection=new ServiceConnection(context);
		btnBack=view.findViewById(R.id.btnBack);
		btn_ok=view.findViewById(R.id.btn_ok);
		image_profile=view.findViewById(R.id.image_profile);
		btn_change_img=view.findViewById(R.id.btn_change_img);
		edt_name=view.findViewById(R.id.edt_name);
		edt_lastname=view.findViewById(R.id.edt_lastname);
		edt_address=view.findViewById(R.id.edt_address);
		edt_be_allergic=view.findViewById(R.id.edt_be_allergic);
		edt_history_sick=view.findViewById(R.id.edt_history_sick);
		edt_blame=view.findViewById(R.id.edt_blame);
		edt_disease = view.findViewById(R.id.edt_disease);
		date=view.findViewById(R.id.date);
		tv_date=view.findViewById(R.id.tv_date);
		btn_male=view.findViewById(R.id.btn_male);
		btn_female=view.findViewById(R.id.btn_female);
		// One instance is made per created view and reused by the on-screen back button, while the
		// back key in onResume builds a new one on each press.
		final FragmentEditData fragmentEditData=new FragmentEditData();

		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				replaceFragment(fragmentEditData);
			}
		});
		btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				changeProfile();
			}
		});
		date.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				closeKeyboard();
				try {

					Calendar calendar = Calendar.getInstance();
					// Only the day-of-month, month and year wheels are shown, and maxDateRange set
					// to the current time stops a birthday later than today from being picked.
					new SingleDateAndTimePickerDialog.Builder(context)
							.bottomSheet()
							.curved()
							.displayMinutes(false)
							.displayHours(false)
							.displayDays(false)
							.displayMonth(true)
							.displayYears(true)
							.displayDaysOfMonth(true)
							.maxDateRange(calendar.getTime())
							.displayListener(new SingleDateAndTimePickerDialog.DisplayListener() {
								// The display callback is required by the builder but does nothing
								// here.
								@Override
								public void onDisplayed(SingleDateAndTimePicker picker) {
								}
							})
							.listener(new SingleDateAndTimePickerDialog.Listener() {
								@Override
								public void onDateSelected(Date date) {
									// Green text is also what getProfile sets after loading a
									// birthday, so both paths leave the date looking the same.
									tv_date.setTextColor(getResources().getColor(R.color.green));
									SimpleDateFormat formatter_date = new SimpleDateFormat("yyyy/MM/dd");
									// The formatter prints the picked date, e.g. 5 March 2020 becomes
									// "2020/03/05". This is the same shape getProfile writes and
									// changeProfile sends as the birthday.
									String dateString = formatter_date.format(date);
									tv_date.setText(dateString);


								}
							}).display();

				} catch (Exception e) {
					// A failure while building or showing the dialog is only printed, and the date
					// text stays as it was.
					e.printStackTrace();
				}


			}
		});


		btn_change_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// single() limits the pick to one image, and the result comes back through
				// onActivityResult under PICK_IMAGE; tapping the picture below starts the same
				// picker.
				ImagePicker.create(getActivity())
						.folderMode(true)
						.folderTitle("Folder")
						.imageTitle("Tap to select")
						.single()
						.showCamera(true)
						.imageDirectory("Camera")
						.start(PICK_IMAGE);
			}
		});

		image_profile.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ImagePicker.create(getActivity())
						.folderMode(true)
						.folderTitle("Folder")
						.imageTitle("Tap to select")
						.single()
						.showCamera(true)
						.imageDirectory("Camera")
						.start(PICK_IMAGE);
			}
		});
		// setSex needs the buttons already found above, since it attaches their listeners;
		// getProfile then fills the form once its reply arrives.
		setSex();
		getProfile();
		return view;
	}
	/**
	 * Replaces whatever is in the R.id.frame container; the transaction is not added to the back
	 * stack.
	 */
	public void replaceFragment(Fragment frag){
		FragmentTransaction ft=getFragmentManager().beginTransaction();
		ft.replace(R.id.frame,frag);
		ft.commit();
	}
	@Override
	public void onResume() {
		super.onResume();

		// The root view must be focusable in touch mode and hold focus for its key listener to
		// receive the back key.
		getView().setFocusableInTouchMode(true);
		getView().requestFocus();
		getView().setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event)  {

				// Only the key release is handled, so one press causes one replacement, and
				// returning true consumes it.
				if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
					// handle back button's click listener
					replaceFragment(new FragmentEditData());
					return true;
				}
				return false;
			}
		});

	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// Other request codes and a null intent, as when the picker returns nothing, are ignored.
		if (requestCode == PICK_IMAGE && data != null) {
			// The picker returns its choice as a list under "selectedImages"; only the first entry
			// is used because the picker runs in single mode.
			ArrayList<com.nguyenhoanglam.imagepicker.model.Image> images = data.getParcelableArrayListExtra("selectedImages");
			if (images != null && !images.isEmpty()) {
				// The resized bitmap is both shown and kept for changeProfile; if the resize gives
				// null, the upload carries no picture.
				bitmap=serviceConnection.resizeImageForImageView(images.get(0).getPath());
				image_profile.setImageBitmap(bitmap);
				if(bitmap != null)
				Log.v("REGISTERAAAAAAAA1","AAAAAAAAA");

			}
		}
	}
	/**
	 * Hides the soft keyboard through the window token of whichever view in the activity holds
	 * focus; it runs before the date dialog opens and before each save.
	 */
	private void closeKeyboard() {
		// this will give us the view
		// which is currently focus
		// in this layout
		InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

		// to hide the keyboard
		inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

	}
	/**
	 * Empty until a sex button is tapped or getProfile loads a value, and changeProfile sends it
	 * as it is, so an empty string can reach the server.
	 */
	String sex="";
	/**
	 * The chosen button gets white text and its own background (blue for male, pink for female)
	 * while the other gets black text and bg_rec_button_white_blue1. getProfile repeats this
	 * styling for the loaded value, so a change here must be mirrored there.
	 */
	public void setSex(){
		btn_male.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sex="male";
				btn_male.setTextColor(context.getResources().getColor(R.color.white));
				btn_female.setTextColor(context.getResources().getColor(R.color.black));
				// setBackground exists only from API 16 (JELLY_BEAN), so older devices use
				// setBackgroundDrawable.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
					btn_male.setBackgroundDrawable(ContextCompat.getDrawable(context,R.drawable.bg_rec_button_white_blue));
					btn_female.setBackgroundDrawable(ContextCompat.getDrawable(context,R.drawable.bg_rec_button_white_blue1));

				} else {
					btn_male.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue));
					btn_female.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
				}
			}
		});
		btn_female.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sex="female";
				btn_female.setTextColor(context.getResources().getColor(R.color.white));
				btn_male.setTextColor(context.getResources().getColor(R.color.black));
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
					btn_female.setBackgroundDrawable(ContextCompat.getDrawable(context,R.drawable.bg_rec_button_white_pink));
					btn_male.setBackgroundDrawable(ContextCompat.getDrawable(context,R.drawable.bg_rec_button_white_blue1));

				} else {
					btn_female.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_pink));
					btn_male.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
				}

			}
		});

	}
	/**
	 * Posts the stored tel and id to URL_GET_PROFILE_OLDMAN; the form is filled later, in the
	 * callback.
	 */
	public void getProfile(){
		Map <String,Object> map =new HashMap<>();
		map.put("tel", UtilApps.getTel(context));
		map.put("id",UtilApps.getID(context));
		map.put("api_key", "YOUR_API_KEY");
		serviceConnection.post(false, Constants.URL_GET_PROFILE_OLDMAN, map, new ServiceConnection.CallBackListener() {
			@Override
			public void callback(String result) {
				Log.v("REGISTERAAAAAAAA1",result);

				try {
					JSONObject object =new JSONObject(result);
					// Header 200 carries only a message shown in a dialog, header 201 carries the
					// profile under "data", and any other header leaves the form untouched.
					int header=object.getInt("header");
					String message=object.getString("message");
					if(header == 200){
						UtilApps.alerDialog(context,message);

					}else if(header == 201) {
						// The profile is read as text and parsed again into its own JSONObject.
						String data = object.getString("data");
						JSONObject profile = new JSONObject(data);
						// getString throws when a key is missing, which jumps to the catch and
						// leaves the later fields, sex and picture unset.
						edt_name.setText(profile.getString("name"));
						edt_lastname.setText(profile.getString("lastname"));
						edt_address.setText(profile.getString("address"));
						edt_be_allergic.setText(profile.getString("be_allergic"));
						edt_blame.setText(profile.getString("blame"));
						edt_disease.setText(profile.getString("disease"));
						edt_history_sick.setText(profile.getString("history_sick"));
						tv_date.setTextColor(getResources().getColor(R.color.green));
						SimpleDateFormat formatter_date = new SimpleDateFormat("yyyy/MM/dd");
						// Date.parse throws if the server birthday is not in a form it can read.
						// The catch below then shows an error, and sex and the picture are not set
						// for that response.
						String dateString = formatter_date.format(Date.parse(profile.getString("birthday")));
						tv_date.setText(dateString);
						// Any value other than "male", an empty one included, selects female.
						if(profile.getString("sex").equals("male")){
							sex="male";
							btn_male.setTextColor(context.getResources().getColor(R.color.white));
							btn_female.setTextColor(context.getResources().getColor(R.color.black));
							if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
								btn_male.setBackgroundDrawable(ContextCompat.getDrawable(context,R.drawable.bg_rec_button_white_blue));
								btn_female.setBackgroundDrawable(ContextCompat.getDrawable(context,R.drawable.bg_rec_button_white_blue1));

							} else {
								btn_male.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue));
								btn_female.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
							}
						}else{
							sex="female";
							btn_female.setTextColor(context.getResources().getColor(R.color.white));
							btn_male.setTextColor(context.getResources().getColor(R.color.black));
							if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
								btn_female.setBackgroundDrawable(ContextCompat.getDrawable(context,R.drawable.bg_rec_button_white_pink));
								btn_male.setBackgroundDrawable(ContextCompat.getDrawable(context,R.drawable.bg_rec_button_white_blue1));

							} else {
								btn_female.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_pink));
								btn_male.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
							}
						}
						// The picture URL is URL_IMAGE1 followed by the "Picture" value, loaded by
						// Picasso in the background; it changes what is shown but not the bitmap
						// field that changeProfile sends.
						Picasso.with(getContext()).load(Constants.URL_IMAGE1+profile.getString("Picture")).into(image_profile);
					}
				}catch (Exception ex){
					// A reply that comes after the fragment has left the screen needs no message.
					if (isAdded())
						UtilApps.alerDialog(context, "เกิดข้อผิดพลาด กรุณาลองใหม่อีกครั้ง");
				}
			}

			@Override
			public void fail(String result) {
				// A failed request is only logged and the user sees no message.
				Log.v("REGISTERAAAAAAAA",result);
			}
		});
	}

	/**
	 * Reads every text field and the current sex and date at the moment of the tap and posts them
	 * to URL_UPDATE_PROFILE_OLDMAN.
	 */
	public void changeProfile(){
		closeKeyboard();
		Map <String,Object> map =new HashMap<>();
		map.put("api_key", "YOUR_API_KEY");
		map.put("tel", UtilApps.getTel(context));
		map.put("id",UtilApps.getID(context));
		map.put("name",edt_name.getText().toString());
		map.put("lastname",edt_lastname.getText().toString());
		map.put("address"	,edt_address.getText().toString());
		map.put("be_allergic",edt_be_allergic.getText().toString());
		map.put("history_sick",edt_history_sick.getText().toString());
		map.put("blame",edt_blame.getText().toString());
		map.put("disease",edt_disease.getText().toString());
		map.put("sex",sex);
		// The birthday is whatever tv_date shows, "yyyy/MM/dd" once the picker or the profile
		// reply has set it, or the layout's starting text otherwise.
		map.put("birthday",tv_date.getText().toString());
		if(bitmap != null) {
			// The bitmap goes into the map as an object, and turning it into request data is left
			// to ServiceConnection.post.
			map.put("Picture", bitmap);
			Log.v("REGISTERAAAAAAAA1", "AAAAAAAAA");
		}
		serviceConnection.post(true, Constants.URL_UPDATE_PROFILE_OLDMAN, map, new ServiceConnection.CallBackListener() {
			@Override
			public void callback(String result) {
				try {
					JSONObject object = new JSONObject(result);
					int header = object.getInt("header");
					String message = object.getString("message");
					// On header 200 the message is shown and the form stays open for another try.
					if (header == 200) {
						UtilApps.alerDialog(context, message);

					} else if (header == 201) {
						String data = object.getString("data");
						// The parse only checks that "data" is JSON; if it is not, the catch shows
						// the error dialog instead of the success one.
						new JSONObject(data);
						AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
						builder1.setMessage(message);
						// The dialog cannot be dismissed by tapping outside, so the user must
						// press its button, which returns to FragmentEditData.
						builder1.setCancelable(false);
						builder1.setPositiveButton(
								"ตกลง",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										replaceFragment(new FragmentEditData());
										dialog.cancel();
									}
								});
						builder1.create().show();

					}
				} catch (Exception ex) {
					// Also reached when the reply is not JSON or lacks "header" or "message".
					UtilApps.alerDialog(context, "เกิดข้อผิดพลาด กรุณาลองใหม่อีกครั้ง");
				}
			}

			@Override
			public void fail(String result) {
				// As in getProfile, a failed request is only logged.
				Log.v("REGISTERAAAAAAAA", result);
			}
		});
	}

}
