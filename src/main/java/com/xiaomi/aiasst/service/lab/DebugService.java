/*
 * A started service that takes one intent action per start, applies the matching debug setting,
 * usually confirms it with a short toast, and then stops itself. Most actions only write a flag or
 * string through SettingsSp. The two call-feature actions also start or stop the call-screen
 * entrance service, so that service follows the stored flag. One action reads the device id and
 * writes it to a file on external storage. No state is kept in the service between starts.
 */
package com.xiaomi.aiasst.service.lab;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.Toast;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.aicall.MIUI11CallScreenEntranceService;
import com.xiaomi.aiasst.service.aicall.utils.DeviceIdUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;

import com.xiaomi.aiassistant.common.util.MiuiLabManager;

public class DebugService extends Service {


    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so this service can only be driven through start intents.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onDestroy() {
        Logger.i("onDestroy()");
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent.getAction();
        // A missing or empty action returns here, before stopSelf is reached, so the service is
        // not stopped for that start.
        if (TextUtils.isEmpty(action)) {
            return super.onStartCommand(intent, flags, startId);
        }
        Logger.i("action:" + action);
        // The switch has no default branch, so an unrecognised action changes nothing and falls
        // through to stopSelf.
        switch (action) {
            case "com.xiaomi.aiasst.service.privacy_on":
                SettingsSp.ins().putPrivacy(true);
                Toast.makeText(getApplicationContext(), "PRIVACY_ON", Toast.LENGTH_SHORT).show();
                break;
            case "com.xiaomi.aiasst.service.privacy_off":
                Toast.makeText(getApplicationContext(), "PRIVACY_OFF", Toast.LENGTH_SHORT).show();
                SettingsSp.ins().putPrivacy(false);
                break;
            case "com.xiaomi.aiasst.service.aicallpreview":
                // The engine environment is stored as the literal string given here: "preview",
                // "product" or "p4t". Any reader of that setting must compare against exactly
                // these values.
                SettingsSp.ins().putAivsEnv("preview");
                Toast.makeText(getApplicationContext(),"AIVS ENGINE PREVIEW", Toast.LENGTH_SHORT).show();
                break;
            case "com.xiaomi.aiasst.service.aicallproduction":
                SettingsSp.ins().putAivsEnv("product");
                Toast.makeText(getApplicationContext(),"AIVS ENGINE PRODUCTION", Toast.LENGTH_SHORT).show();
                break;
            case "com.xiaomi.aiasst.service.aicallp4t":
                SettingsSp.ins().putAivsEnv("p4t");
                Toast.makeText(getApplicationContext(),"AIVS ENGINE P4T", Toast.LENGTH_SHORT).show();
                break;
            case "com.xiaomi.aiasst.service.cloudctrl.preview":
                Toast.makeText(getApplicationContext(),"云控PREVIEW环境", Toast.LENGTH_SHORT).show();
                // The cloud-control environment is a boolean: true selects preview, and false
                // selects production.
                SettingsSp.ins().setCloudCtrlPreviewEnv(true);
                break;
            case "com.xiaomi.aiasst.service.cloudctrl.production":
                Toast.makeText(getApplicationContext(),"云控PRODUCTION环境", Toast.LENGTH_SHORT).show();
                SettingsSp.ins().setCloudCtrlPreviewEnv(false);
                break;

            case "com.xiaomi.aiasst.service.cloudctrl.debug":
                Toast.makeText(getApplicationContext(),"云控debug模式", Toast.LENGTH_SHORT).show();
                SettingsSp.ins().setCloudCtrlDebug(true);
                break;
            case "com.xiaomi.aiasst.service.cloudctrl.nodebug":
                Toast.makeText(getApplicationContext(),"云控 非debug模式", Toast.LENGTH_SHORT).show();
                SettingsSp.ins().setCloudCtrlDebug(false);
                break;
            case "com.xiaomi.aiasst.service.aicallon":
                // The flag is written before the entrance service is started, and the off case
                // stops that service. The stored status and the running service therefore change
                // together.
                SettingsSp.ins().putAIcallStatus(true);
                MIUI11CallScreenEntranceService.startIfNoInCallPlace(this);
                Toast.makeText(getApplicationContext(), "当前用户AICALL_ON", Toast.LENGTH_SHORT).show();
                break;
            case "com.xiaomi.aiasst.service.aicalloff":
                Toast.makeText(getApplicationContext(), "当前用户AICALL_OFF", Toast.LENGTH_SHORT).show();
                SettingsSp.ins().putAIcallStatus(false);
                MIUI11CallScreenEntranceService.stopEntranceService(this);
                break;
            case "com.xiaomi.aiasst.service.lab.visible":
                // Visibility of the lab item is delegated to MiuiLabManager, and no toast is shown
                // for either value.
                MiuiLabManager.setMiuiLabItemVisible(this, true);
                break;
            case "com.xiaomi.aiasst.service.lab.invisible":
                MiuiLabManager.setMiuiLabItemVisible(this, false);
                break;

            case "com.xiaomi.aiasst.service.get_ai_engine_id":
                // The device id is read before the toast and log run, and those messages appear
                // whatever the later write does.
                String deviceId = DeviceIdUtils.getDeviceId(getApplicationContext());
                Toast.makeText(getApplicationContext(), "aiEngineDeviceId success", Toast.LENGTH_SHORT).show();
                Logger.i("aiEngineDeviceId success!");
                // The file sits at the root of external storage. FileWriter with append set to
                // false replaces any earlier content, so the file holds only the latest id plus a
                // newline.
                File outFile = new File(Environment.getExternalStorageDirectory(), "aiEngineDeviceId");
                try (Writer writer = new FileWriter(outFile, false)) {
                    writer.write(deviceId);
                    writer.write("\n");
                    writer.flush();
                } catch (Exception e) {
                    // try-with-resources closes the writer even when write fails, and the failure
                    // is only logged.
                    Logger.printException(e);
                }
                break;
        }
        // Every non-empty action, handled or not, ends here, so each start runs a single command
        // and then ends the service.
        stopSelf();
        return super.onStartCommand(intent, flags, startId);
    }
}
