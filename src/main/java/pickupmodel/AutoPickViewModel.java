/*
 * Holds what the auto-pickup settings page for one SIM card shows, and writes that card's switch
 * to AutoPickupSettings, where card2 picks the second card. init starts a background load whose
 * category list arrives later through the categories LiveData. Until that post lands, observers
 * see its initial null value.
 */
package pickupmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.AppBootstrap;
import app.cta.CallerTagHelper;

import com.xiaomi.aiassistant.common.util.YellowPageUtilsWrapper;
import com.xiaomi.aiassistant.common.util.sp.AutoPickupSettings;
import com.xiaomi.aiasst.service.aicall.pickup.PickUpExecutionTime;

import java.util.List;

import executor.BackgroundExecutor;
import miui.yellowpage.AntispamCategory;

/**
 * State of the auto pickup page of one card: the anti-spam categories (loaded off the main
 * thread), the delay choices, and the switch itself.
 */
public class AutoPickViewModel extends ViewModel {
    public final MutableLiveData<List<AntispamCategory>> categories = new MutableLiveData<>();
    /**
     * Fetched once, when the view model is built, and never refreshed afterwards.
     */
    public final List<PickUpExecutionTime> executionTimes = PickUpExecutionTime.getExecutionTimeList();

    public void init(boolean card2) {
        // postValue rather than setValue because this runs on the background executor; if init
        // runs twice, the list posted last is the one that stays.
        BackgroundExecutor.execute(() -> categories.postValue(
                YellowPageUtilsWrapper.getUniqueCategories(AppBootstrap.getAppContext(), card2)));
    }

    public boolean isSystemAutoPickEnabled() {
        // Reads the system-wide auto-pickup flag, which is separate from the per-card flag the two
        // methods below write.
        return CallerTagHelper.isSystemAutoPickEnabled(AppBootstrap.getAppContext());
    }

    public void enableAutoPick(boolean card2) {
        AutoPickupSettings.setAutoPickupEnabled(true, card2);
    }

    public void disableAutoPick(boolean card2) {
        AutoPickupSettings.setAutoPickupEnabled(false, card2);
    }
}
