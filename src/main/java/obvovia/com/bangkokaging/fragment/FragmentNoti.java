/*
 * Shows drug reminders and physician appointments for one person in a single ListView, with two
 * tabs to switch between them. onCreateView wires the views and buttons. Each tab switch, and each
 * onResume, puts a fresh adapter on the list and calls getDrug or getDoctor, which post the
 * person's id to the server and fill the list from the JSON reply. selectedTab is the shared
 * state: the tab buttons set it, the add button and onResume read it, and every reply callback
 * checks it so only the tab still showing gets rows. The user type and ActivityHome.notiOpenedFrom
 * decide whether the add button or a back button to FragmentProfile appears.
 */
package obvovia.com.bangkokaging.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import obvovia.com.bangkokaging.R;
import obvovia.com.bangkokaging.activity.ActivityAddDrug;
import obvovia.com.bangkokaging.activity.ActivityAddPhysician;
import obvovia.com.bangkokaging.activity.ActivityHome;
import obvovia.com.bangkokaging.activity.ActivityProfile;
import obvovia.com.bangkokaging.adapter.AdapterDrug;
import obvovia.com.bangkokaging.adapter.AdapterPhysician;
import obvovia.com.bangkokaging.database.DrugData;
import obvovia.com.bangkokaging.model.Physician;
import obvovia.com.bangkokaging.utils.Constants;
import obvovia.com.bangkokaging.utils.ServiceConnection;
import obvovia.com.bangkokaging.utils.UtilApps;

/**
 * Notification screen with two tabs, drugs and physician appointments; field selectedTab records
 * the active tab (0 drugs, 1 physicians) and drives both the add button target and what onResume
 * reloads.
 */
public class FragmentNoti extends Fragment {

    FrameLayout btn_add;
    TextView tv_drug, tv_add, tv_physician, tv_title;
    LinearLayout btn_drug, btn_physician ;
    /**
     * Set from getActivity() in onCreateView and used for the service connection, intents,
     * adapters and dialogs, so it is null until the view has been created.
     */
    private Context context;

    /**
     * Replaced by a new instance each time the drug tab is shown or a drug reply with header 201
     * arrives, so any earlier reference to it goes stale.
     */
    private AdapterDrug mAdapterDrug;
    /**
     * Null until the physician tab is first opened. That is why the clear calls on it during tab
     * switches and in onResume sit inside try blocks that swallow the resulting exception.
     */
    private AdapterPhysician mAdapterPhysician;
    ServiceConnection serviceConnection;
    View view1, view2;
    ListView listView;
    LinearLayout btnBack;

    int[] image = {R.drawable.ic_launcher_background, R.drawable.ic_launcher_background};
    String[] title = {"ยา1", "ยา2"};
    String[] num = {"1 เม็ด", "1 เม็ด"};
    String[] time = {"55 นาที", "40 นาที"};
    String[] detail = {"วันละ 2 ครั้ง เช้า เย็น", "วันละ 4 ครั้ง เช้า เที่ยง เย็น และก่อนนอน"};

    String [] type = {"ก่อนอาหาร", "หลังอาหาร"};
    String [] status = {"ถึงเวลารับประทานแล้ว", "ถึงเวลารับประทานแล้ว"};



    int[] image1 = {R.drawable.ic_launcher_background, R.drawable.ic_launcher_background};
    String[] title1 = {"แพทย์1", "แพทย์2"};

    String[] time1 = {"08.00-10.00 น.", "08.00-10.00 น."};

    String[] type1 = {"อายุรกรรม", "อายุรกรรม"};
    String[] hospital1 = {"กรุงเทพ", "กรุงเทพ"};
    String[] date1 = {"ส. 05/07/2018", "ส. 06/07/2018"};


    /**
     * Rebuilt on every drug reply: it is cleared first, then filled one element at a time from the
     * data array, then handed to the adapter in one addAll.
     */
    List<DrugData> listDataDrug = new ArrayList<>();
    int selectedTab = 0;

    /**
     * Row positions in the physician list match this list's indexes. The item click handler in
     * getDoctor relies on this to look up the id of the tapped row.
     */
    List<Physician> listPhysician = new ArrayList<>();
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to the container; the fragment manager adds the returned view
        // itself.
        View view = inflater.inflate(R.layout.fragment_noti, container, false);
        context = getActivity();
        serviceConnection = new ServiceConnection(context);
        btn_drug = view.findViewById(R.id.btn_drug);
        btn_physician = view.findViewById(R.id.btn_physician);
        tv_drug = view.findViewById(R.id.tv_drug);
        tv_physician = view.findViewById(R.id.tv_physician);
        tv_title = view.findViewById(R.id.tv_title);
        btn_add = view.findViewById(R.id.btn_add);
        tv_add = view.findViewById(R.id.tv_add);
        btnBack = view.findViewById(R.id.btnBack);
        // The screen starts on the drug tab. The drug label is bold, the first indicator view is
        // shown and the add text is the drug wording, which matches selectedTab's initial 0.
        tv_drug.setTypeface(null, Typeface.BOLD);
        tv_physician.setTypeface(null, Typeface.NORMAL);
        view1 = view.findViewById(R.id.view1);
        view2 = view.findViewById(R.id.view2);


        tv_title.setText("แจ้งเตือน");
        view1.setVisibility(View.VISIBLE);
        view2.setVisibility(View.GONE);
        tv_add.setText("เพิ่มรายการยาใหม่");

        // Only an "Oldman" user opened directly (ActivityHome.notiOpenedFrom == 0) gets the add button;
        // when opened from the profile, or for a "Relative", the add button is hidden and a back
        // button to FragmentProfile is shown instead.
        if (UtilApps.getType(context).equals("Oldman")) {
            if (ActivityHome.notiOpenedFrom == 0) {
                btn_add.setVisibility(View.VISIBLE);
                btnBack.setVisibility(View.GONE);
            } else if (ActivityHome.notiOpenedFrom == 1) {
                btn_add.setVisibility(View.GONE);
                btnBack.setVisibility(View.VISIBLE);
                final FragmentProfile fragmentProfile = new FragmentProfile();
                btnBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        replaceFragment(fragmentProfile);
                    }
                });
            }
        }else if (UtilApps.getType(context).equals("Relative")){
            btn_add.setVisibility(View.GONE);
            btnBack.setVisibility(View.VISIBLE);
            final FragmentProfile fragmentProfile = new FragmentProfile();
            btnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    replaceFragment(fragmentProfile);
                }
            });
        }

        // Opens the add screen matching the current tab, so selectedTab must be updated before the user
        // can tap this.
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (selectedTab == 0) {
                    Intent intent = new Intent(context, ActivityAddDrug.class);
                    startActivity(intent);
                } else if (selectedTab == 1) {
                    Intent intent = new Intent(context, ActivityAddPhysician.class);
                    startActivity(intent);
                }
            }
        });


        listView = view.findViewById(R.id.list);
        // The list loads asynchronously. Rows appear only when getDrug's callback runs, and only
        // if selectedTab is still 0 at that moment.
        mAdapterDrug = new AdapterDrug(context, new FragmentNoti());
        listView.setAdapter(mAdapterDrug);
        getDrug();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        btn_drug.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedTab = 0;
                tv_title.setText("แจ้งเตือน");
                view1.setVisibility(View.VISIBLE);
                view2.setVisibility(View.GONE);
                tv_drug.setTypeface(null, Typeface.BOLD);
                tv_physician.setTypeface(null, Typeface.NORMAL);
                tv_add.setText("เพิ่มรายการยาใหม่");
                // If the physician tab was never opened, mAdapterPhysician is null and clear
                // throws; the empty catch lets the switch to the drug tab go on.
                try {
                    mAdapterPhysician.clear();
                }catch (Exception e){

                }
                mAdapterDrug = new AdapterDrug(context, new FragmentNoti());
                listView.setAdapter(mAdapterDrug);
                getDrug();
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    }
                });
            }
        });

        btn_physician.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                selectedTab = 1;
                tv_title.setText("แจ้งเตือน");

                tv_drug.setTypeface(null, Typeface.NORMAL);
                tv_physician.setTypeface(null, Typeface.BOLD);
                tv_add.setText("เพิ่มรายการพบแพทย์ใหม่");
                view1.setVisibility(View.GONE);
                view2.setVisibility(View.VISIBLE);


                    try {
                        mAdapterDrug.clear();
                    }catch (Exception e){

                    }

                // A new adapter is set before the request, so the list shows empty at once instead
                // of showing the drug rows until the reply arrives.
                mAdapterPhysician = new AdapterPhysician(context);
                listView.setAdapter(mAdapterPhysician);
                getDoctor();


            }
        });
        return view;
    }


    public void replaceFragment(Fragment frag) {
        // Replaces whatever fragment is in the container R.id.frame with the given one. commit
        // schedules the change rather than running it at once.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.frame, frag);
        ft.commit();
    }

    @Override
    public void onResume() {
        super.onResume();

        // onResume also runs when the user returns from ActivityAddDrug or ActivityAddPhysician,
        // so the current tab reloads and newly added entries appear. On first display it runs
        // right after onCreateView, so the drug list is requested a second time.
        if (selectedTab == 0) {
            tv_title.setText("แจ้งเตือน");
            tv_physician.setSelected(false);
            tv_drug.setSelected(true);
            btn_physician.setSelected(false);
            btn_drug.setSelected(true);
            tv_add.setText("เพิ่มรายการยาใหม่");
            try {
                mAdapterPhysician.clear();


            } catch (Exception e) {

            }
            mAdapterDrug = new AdapterDrug(context, new FragmentNoti());
            listView.setAdapter(mAdapterDrug);
            getDrug();
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                }
            });
        } else {
            btn_drug.setSelected(false);
            btn_physician.setSelected(true);
            tv_drug.setSelected(false);
            tv_physician.setSelected(true);
            tv_title.setText("แจ้งเตือนพบแพทย์");
            tv_add.setText("เพิ่มรายการพบแพทย์ใหม่");
            try {
                mAdapterDrug.clear();
            } catch (Exception e) {

            }

            getDoctor();


        }
        // An OnKeyListener receives key events only while its view has focus, so the root view is
        // made focusable in touch mode and then focused.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        // Back key returns to the profile when opened from it; otherwise it is consumed
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Matching only ACTION_UP handles each press of back once; the ACTION_DOWN event
                // falls through to return false.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    if (ActivityHome.notiOpenedFrom == 1){
                        FragmentProfile fragmentProfile = new FragmentProfile();
                        replaceFragment(fragmentProfile);
                    }
                    // The back key is consumed even when notiOpenedFrom is not 1, so the activity never
                    // sees it from this screen.
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Posts the person id and an api_key entry to URL_GET_DOCTOR. A reply with header 200 shows
     * the server's message in a dialog. A reply with header 201 carries a data array, and each
     * element becomes one Physician row.
     */
    public void getDoctor() {
        serviceConnection = new ServiceConnection(context);
        Map<String, Object> maps = new HashMap<>();
        // A nonzero ActivityProfile.id takes priority over the id returned by UtilApps.getID.
        if (ActivityProfile.id != 0) {
            maps.put("id_oldman", ActivityProfile.id);
        } else {
            maps.put("id_oldman", UtilApps.getID(context));
        }
        maps.put("api_key", "YOUR_API_KEY");
        serviceConnection.post(false, Constants.URL_GET_DOCTOR, maps, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String result) {
                // A reply that comes after the user has switched to the drug tab is not shown.
                if (selectedTab != 1) {
                    return;
                }
                // Both lists are cleared before parsing starts. A 200 reply, any other header, or
                // a parse error therefore all leave the physician list empty.
                listPhysician.clear();
                mAdapterPhysician.clear();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int header = jsonObject.getInt("header");
                    String message = jsonObject.getString("message");
                    if (header == 200) {
                        UtilApps.alerDialog(context, message);
                    } else if (header == 201) {
                        // A new adapter is attached before filling it.
                        mAdapterPhysician = new AdapterPhysician(context);
                        listView.setAdapter(mAdapterPhysician);

                        JSONArray jsonArray = jsonObject.getJSONArray("data");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            Physician physician = new Physician();
                            // A JSON null read with getString comes back as "null", which replace
                            // turns into "". For the id, parseInt("") then throws
                            // NumberFormatException. For example {"id":null} becomes "null", then
                            // "", then an exception, which stops the loop and shows the error
                            // dialog from the catch below.
                            physician.id = Integer.parseInt(jsonObject1.getString("id").replace("null", ""));
                            physician.title = jsonObject1.getString("name_doctor").replace("null", "");
                            physician.type = jsonObject1.getString("type").replace("null", "");
                            physician.hospital = jsonObject1.getString("hospital").replace("null", "");
                            physician.date = jsonObject1.getString("date").replace("null", "");
                            physician.time = jsonObject1.getString("time").replace("null", "");

                            listPhysician.add(physician);


                        }

                        // All rows are added in one call after the loop, so a failure partway
                        // through the array leaves nothing from this reply in the adapter.
                        mAdapterPhysician.addAll(listPhysician);
                        // Only when ActivityProfile.id is 0 does tapping a row open
                        // ActivityAddPhysician with that row's id as the "id" extra. Otherwise the
                        // listener set earlier stays on the list.
                        if (ActivityProfile.id == 0) {
                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    Intent intent = new Intent(context, ActivityAddPhysician.class);
                                    intent.putExtra("id", listPhysician.get(position).id);
                                    startActivity(intent);
                                }
                            });
                        }

                    }

                } catch (Exception e) {
                    // Any exception while parsing ends here, including a missing key, a reply that
                    // is not JSON, or a bad id.
                    UtilApps.alerDialog(context, "เกิดข้อผิดพลาด กรุณาลองใหม่อีกครั้ง");
                }
            }

            @Override
            public void fail(String result) {
                // A failed request is only logged. No dialog is shown and the list keeps whatever
                // it held.
                Log.v("REGISTERAAAAAAAA", result);
            }
        });
    }

    /**
     * Works the same way as getDoctor, but against URL_GET_DRUG. Each data element becomes a
     * DrugData, with start_date and end_date stored as date and endDate.
     */
    public void getDrug() {
        serviceConnection = new ServiceConnection(context);
        Map<String, Object> maps = new HashMap<>();
        if (ActivityProfile.id != 0) {
            maps.put("id_oldman", ActivityProfile.id);
        } else {
            maps.put("id_oldman", UtilApps.getID(context));
        }
        maps.put("api_key", "YOUR_API_KEY");
        serviceConnection.post(false, Constants.URL_GET_DRUG, maps, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String result) {
                // A reply that comes after the user has switched to the physician tab is not shown.
                if (selectedTab != 0) {
                    return;
                }
                // Clearing happens before the header check here too, so any reply other than a
                // well-formed 201 leaves the drug list empty.
                listDataDrug.clear();
                mAdapterDrug.clear();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int header = jsonObject.getInt("header");
                    String message = jsonObject.getString("message");
                    if (header == 200) {
                        UtilApps.alerDialog(context, message);
                    } else if (header == 201) {
                        // A new adapter is attached before filling. This means the rows land on
                        // whichever adapter the list currently shows, even if the tab was switched
                        // back and forth while the request was pending.
                        mAdapterDrug = new AdapterDrug(context, new FragmentNoti());
                        listView.setAdapter(mAdapterDrug);

                        JSONArray jsonArray = jsonObject.getJSONArray("data");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            DrugData drug = new DrugData();
                            // A null id fails the same way as in getDoctor: "null" becomes "",
                            // parseInt throws, and the error dialog appears.
                            drug.id = Integer.parseInt(jsonObject1.getString("id").replace("null", ""));
                            drug.name_drug = jsonObject1.getString("name_drug").replace("null", "");
                            drug.size = jsonObject1.getString("size").replace("null", "");
                            drug.volum = jsonObject1.getString("volum").replace("null", "");
                            drug.frequency = jsonObject1.getString("frequency").replace("null", "");
                            drug.how_to_use = jsonObject1.getString("how_to_use").replace("null", "");
                            drug.date = jsonObject1.getString("start_date").replace("null", "");
                            drug.endDate = jsonObject1.getString("end_date").replace("null", "");
                            drug.time = jsonObject1.getString("time").replace("null", "");
                            drug.img = jsonObject1.getString("img").replace("null", "");

                            listDataDrug.add(drug);


                        }

                        // The list is filled in a single addAll after the loop, matching the order
                        // of the data array.
                        mAdapterDrug.addAll(listDataDrug);
                        // When ActivityProfile.id is 0, the row click listener is replaced with
                        // one that does nothing, so tapping a drug row has no effect.
                        if (ActivityProfile.id == 0) {
                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                }
                            });
                        }

                    }

                } catch (Exception e) {
                    // Parse errors, missing keys and bad ids in the drug reply all end here with
                    // the same error dialog used by getDoctor.
                    UtilApps.alerDialog(context, "เกิดข้อผิดพลาด กรุณาลองใหม่อีกครั้ง");
                }
            }

            @Override
            public void fail(String result) {
                // Failures are only logged under the same tag getDoctor uses, so the two requests
                // can't be told apart in the log.
                Log.v("REGISTERAAAAAAAA", result);
            }
        });
    }

}
