/*
 * Saves a list of common-phrase entries as JSON on a background thread, writing to one of two
 * preference stores chosen by a type flag. It also returns the text of an edit dialog as a title.
 * saveWordsAsync passes the list to saveWords on an RxJava io thread. saveWords turns each entry
 * into an object with its words and time, puts the array under a key chosen by type, and stores
 * the resulting string. onDestroyView drops the view reference.
 */
package app.aicall.prologue;

import app.StateBroadcaster;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.bean.CommonListBean;
import com.xiaomi.aiassistant.common.util.sp.CommonWordsSp;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.aicall.settings.edit.EditTextDialogFragment;

import contract.CommonWordsView;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonWordsPresenter implements CommonWordsView {
    private StateBroadcaster view;
    private EditTextDialogFragment dialogFragment;

    public CommonWordsPresenter(StateBroadcaster view) {
        this.view = view;
    }

    @Override
    public EditTextDialogFragment getDialog() {
        return dialogFragment;
    }

    @Override
    public String getTitle() {
        // With no dialog, the title is the empty string rather than null.
        if (dialogFragment != null) {
            return dialogFragment.getInputText();
        }
        return "";
    }

    @Override
    public void saveWordsAsync(List<CommonListBean> commonListBeans, final int type) {
        // The catch covers only building and subscribing the chain; saveWords runs later on an io
        // thread, so its exceptions never reach this block.
        try {
            Observable.just(commonListBeans)
                    .subscribeOn(Schedulers.io())
                    .subscribe(objects -> saveWords(type, objects));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Type 0 stores the array as call_out_list in SettingsSp, and any other type stores it as
     * common_words in CommonWordsSp. Example: two beans with type 0 give
     * {"call_out_list":[{"words":…,"time":…},{"words":…,"time":…}]}.
     */
    private static void saveWords(int type, List<CommonListBean> commonListBeans) throws JSONException {
        // Times the whole build-and-store step; the elapsed time is logged at the end.
        Logger.TimeCut timeCut = new Logger.TimeCut();
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArrayCallOutList = new JSONArray();
        for (CommonListBean bean : commonListBeans) {
            JSONObject jsonItem = new JSONObject();
            jsonItem.put("words", bean.getWords());
            jsonItem.put("time", bean.getTime());
            jsonArrayCallOutList.put(jsonItem);
        }
        // Only the storing step catches JSONException; one raised while building items propagates out of
        // saveWords.
        try {
            if (type == 0) {
                jsonObject.put("call_out_list", jsonArrayCallOutList);
                SettingsSp.ins().putSettingCallOutList(jsonObject.toString(), false);
            } else {
                jsonObject.put("common_words", jsonArrayCallOutList);
                CommonWordsSp.getInstance().saveWords(jsonObject.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.d("耗费时间 : " + timeCut.end());

    }

    @Override
    public void onDestroyView() {
        Logger.v("CommonWordsPresenter onDestroyView");
        this.view = null;
    }
}
