package app.hooks;

import android.view.View;

import app.util.ModuleHelper;

import de.robv.android.xposed.XC_MethodHook;

public final class LongClickDownloadListener implements View.OnLongClickListener {
    public final XC_MethodHook.MethodHookParam hookParam;

    public LongClickDownloadListener(XC_MethodHook.MethodHookParam param) {
        hookParam = param;
    }

    // 长按表情下载网络源文件
    @Override
    public final boolean onLongClick(View v) {
        View rootView = (View) hookParam.args[0];
        final String path = (String) rootView.getTag();
        ModuleHelper.download(3, v.getContext(), path);
        return true;
    }
}
