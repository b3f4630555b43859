package contract;

import com.xiaomi.aiassistant.common.util.bean.CommonListBean;
import com.xiaomi.aiasst.service.aicall.settings.edit.EditTextDialogFragment;

import java.util.List;

/**
 * What the word-list fragments ask of their presenter: the open edit dialog and its text, saving
 * the list, and release.
 */
public interface CommonWordsView {
    EditTextDialogFragment getDialog();

    String getTitle();

    void saveWordsAsync(List<CommonListBean> commonListBeans, int type);

    void onDestroyView();
}
