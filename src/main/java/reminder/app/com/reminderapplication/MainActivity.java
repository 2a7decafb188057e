/*
 * Main screen that shows the live battery percentage, lets the user pick a threshold with a
 * horizontal picker, and toggles reminders. Battery updates come through a receiver registered in
 * onStart and unregistered in onStop, so the label refreshes only while the activity is visible.
 * On each creation, onCreate re-applies the saved enabled setting to the alarm. The toggle keeps
 * the alarm schedule and the enabled preference in step.
 */
package reminder.app.com.reminderapplication;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.wefika.horizontalpicker.HorizontalPicker;

public class MainActivity extends AppCompatActivity implements HorizontalPicker.OnItemSelected,HorizontalPicker.OnItemClicked {
    private TextView txt_batterystat,txt_batteryperc;
    private TextView btn_act_deact;
    /**
     * Listens for the sticky ACTION_BATTERY_CHANGED broadcast; registering delivers the current
     * value at once, so the label fills in as soon as the activity starts.
     */
    private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                int level = intent.getIntExtra("level", -1);
                int scale = intent.getIntExtra("scale", 100);

                // txt_batteryperc is assigned in initUI during onCreate, which runs before onStart
                // registers this receiver.
                int percent=level*100/scale;
                txt_batteryperc.setText(percent+"%");
            } catch(Exception e) {
                Log.v("", "Battery Info Error");
                Toast.makeText(context,"Battery Changed = "+e.toString(),Toast.LENGTH_LONG).show();
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getSupportActionBar().hide();
        initUI();
        if(AppPreference.getInstance(this).getIsEnable()){
            BatteryAlarmReceiver.setAlarm(this);
        }else{
            BatteryAlarmReceiver.cancelRepeatingAlarm(this);
        }
    }

    public void initUI(){
        HorizontalPicker picker = (HorizontalPicker) findViewById(R.id.picker);
        picker.setOnItemClickedListener(this);
        picker.setOnItemSelectedListener(this);
        // Picker indexes start at 0 and percentages start at 1, so a saved 10 selects index 9;
        // onItemSelected and onItemClicked add the 1 back.
        picker.setSelectedItem(AppPreference.getInstance(this).getPercentage()-1);
        txt_batterystat=(TextView)findViewById(R.id.txt_batterystat);
        txt_batteryperc=(TextView)findViewById(R.id.txt_batteryperc);
        Utility.setFont(this,txt_batteryperc);
        Utility.setFont(this,txt_batterystat);

        TextView perc=(TextView)findViewById(R.id.perc);
        Utility.setFont(this,perc);
        TextView appname=(TextView)findViewById(R.id.appname);
        appname.setText(getResources().getString(R.string.app_name).toUpperCase());

        Utility.setFont(this,appname);
        btn_act_deact=(TextView)findViewById(R.id.btn_act_deact);
        Utility.setFont(this,btn_act_deact);

        TextView txt_remindon=(TextView)findViewById(R.id.txt_remindon);
        Utility.setFont(this,txt_remindon);

        btn_act_deact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels or schedules the alarm and then flips the flag; the button is then
                // redrawn from the stored value, not from a local copy.
                if(AppPreference.getInstance(MainActivity.this).getIsEnable()){
                    BatteryAlarmReceiver.cancelRepeatingAlarm(MainActivity.this);
                    AppPreference.getInstance(MainActivity.this).setIsEnable(false);
                }else{
                    BatteryAlarmReceiver.setAlarm(MainActivity.this);
                    AppPreference.getInstance(MainActivity.this).setIsEnable(true);
                }
                setActDeactStatus(AppPreference.getInstance(MainActivity.this).getIsEnable());
            }
        });

        setActDeactStatus(AppPreference.getInstance(this).getIsEnable());
    }

    /**
     * The button shows the action a tap will perform, so an active reminder gets the DEACTIVATE
     * label and styling.
     */
    private void setActDeactStatus(boolean isActivate) {
        if(isActivate){
            btn_act_deact.setBackgroundResource(R.drawable.round_with_border_deact);
            btn_act_deact.setTextColor(getResources().getColor(R.color.color_btn_deact));
            btn_act_deact.setText("DEACTIVATE");
        }else{
            btn_act_deact.setBackgroundResource(R.drawable.round_with_border_act);
            btn_act_deact.setTextColor(getResources().getColor(R.color.colorPrimary));
            btn_act_deact.setText("ACTIVATE");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(mBatInfoReceiver, ifilter);
    }

    @Override
    public void onItemSelected(int index) {
        AppPreference.getInstance(this).setPercentage(index+1);
    }

    @Override
    public void onItemClicked(int index) {
        AppPreference.getInstance(this).setPercentage(index+1);
    }

    /**
     * Pairs with the registration in onStart, so each visible period registers and unregisters the
     * receiver exactly once.
     */
    @Override
    protected void onStop() {
        unregisterReceiver(mBatInfoReceiver);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
