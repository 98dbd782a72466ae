/*
 * Handles OnePush result broadcasts. Failed results are dropped, and a successful one passes the
 * token to PushRegService with the register or unregister operation code.
 */
package net.britevel.app.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norveto.one.push.OnePush;

/**
 * OnePush 注册/注销结果：成功时由 PushRegService 向服务器登记或注销推送id
 */
public class PushResultReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing result code reads as RESULT_ERROR, so only an explicit RESULT_OK gets through.
        if (intent.getIntExtra(OnePush.EXTRA_RESULT_CODE, OnePush.RESULT_ERROR) != OnePush.RESULT_OK) {
            return;
        }
        // Any type other than TYPE_REGISTER maps to unregister; a missing type reads as 0.
        PushRegService.setupStartRequest(context, intent.getStringExtra(OnePush.EXTRA_TOKEN),
                intent.getIntExtra(OnePush.EXTRA_TYPE, 0) == OnePush.TYPE_REGISTER
                        ? PushRegService.OPERATION_CODE_REG : PushRegService.OPERATION_CODE_UNREG);
    }
}
