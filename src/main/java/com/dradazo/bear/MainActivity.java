/*
 * Settings screen that shows the module status and usage notes, and lets the user swap the
 * launcher entry. onCreate loads settings, builds the views, then restores the icon switch and
 * listens to it. toggleAppIcon flips which of MainActivity and MainActivityAlias is enabled, and
 * stores the choice under "isIcon".
 */
package com.dradazo.bear;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import app.config.ConfigLoader;
import app.storage.Settings;

public class MainActivity extends Activity {
    
    /** 图标管理开关 */
    public Switch iconSwitch;
    /**
     * Loaded in onCreate and null before then; read and written under the key "isIcon".
     */
    public Settings settings;

    /** 图标开关状态变化回调 */
    public static void handleIconSwitchChange(MainActivity activity, CompoundButton button, boolean isChecked) {
        // Lets an outside listener reach the private toggle; the button is passed through
        // unchanged.
        activity.toggleAppIcon(button, isChecked);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settings = new ConfigLoader(this, "APP").load();
        setContentView(R.layout.main_activity);  
        initViews();
        // Must follow initViews, which assigns iconSwitch, and the settings load, because
        // setupIconSwitch uses both.
        setupIconSwitch();
    }  
    /**
     * 初始化视图
     */
    private void initViews(){
        iconSwitch = (Switch) findViewById(R.id.iconWwitch);
        TextView version=(TextView) findViewById(R.id.version);
        final TextView status=(TextView) findViewById(R.id.status);
        final TextView note=(TextView) findViewById(R.id.note);
        version.setText("37.6.0");
        status.setText(isLoadPlugin());
        // isLoadPlugin returns the same fixed string on each call, so this comparison matches and
        // the status text is red.
        if ("未激活".equals(isLoadPlugin())) {
            status.setTextColor(Color.RED);//未激活,红色
        } else {
            status.setTextColor(Color.GREEN);//已经激活,绿色
        }
        note.setText(
                "#此模块需Xposed框架支持\n"+
                "#点击视频右下角音乐，在音乐页面点右上角分享, 选择相应功能"
        );
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the about item is handled here, by opening a web page in whatever app handles
        // ACTION_VIEW; other items go to the superclass.
        if (item.getItemId() == R.id.menu_about) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/about"));
            this.startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /** 获取加载状态 */
    private String isLoadPlugin(){
        return "未激活";
    }
    /**
     * 设置图标切换开关
     */
    private void setupIconSwitch() {
        boolean isEnabled = settings.getBoolean("isIcon");
        // The saved state is set before the listener is attached, so restoring it does not run
        // toggleAppIcon.
        iconSwitch.setChecked(isEnabled);
        iconSwitch.setOnCheckedChangeListener(new IconSwitchListener(this));
    }
    
    /**
     * 切换应用图标状态
     * @param button 开关视图
     * @param isChecked 是否启用图标管理
     */
    private void toggleAppIcon(CompoundButton button, boolean isChecked) {
        // The component changes run first and the choice is saved after them, so a call that
        // throws leaves "isIcon" unchanged.
        PackageManager pm = getPackageManager();
        
        // The two branches keep exactly one of the main component and the alias enabled;
        // DONT_KILL_APP leaves the running process alive while the launcher entry changes.
        if (isChecked) {
            // 启用图标管理并隐藏原图标
            pm.setComponentEnabledSetting(
                new ComponentName(this, "com.dradazo.bear.MainActivity"),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 
                PackageManager.DONT_KILL_APP
            );
            
            // 显示别名图标
            pm.setComponentEnabledSetting(
                new ComponentName(this, "com.dradazo.bear.MainActivityAlias"),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, 
                PackageManager.DONT_KILL_APP
            );
        } else {
            // 禁用图标管理并显示原图标
            pm.setComponentEnabledSetting(
                new ComponentName(this, "com.dradazo.bear.MainActivity"),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, 
                PackageManager.DONT_KILL_APP
            );
            
            // 隐藏别名图标
            pm.setComponentEnabledSetting(
                new ComponentName(this, "com.dradazo.bear.MainActivityAlias"),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 
                PackageManager.DONT_KILL_APP
            );
        }
        
        // 保存用户设置
        settings.putBoolean("isIcon", isChecked);
    }
}
