/*
 * Declares the contract for reading and writing vehicle settings: signals addressed by a property
 * id and an area id, singly, for a list of areas or with a unit, plus batch writes, MIS
 * properties, volume, seat memory, glove box, panoramic camera pages and recording. Most calls
 * take a request id first, and some writes also pass a CheckSignalCallback. The abstract methods
 * must be implemented, while the defaults return null, 0, true or an empty map without touching
 * the vehicle, so callers must handle those answers. createLongMisPropertyReq builds on
 * createLongMisProperty, so overriding the latter changes both.
 */
package com.xiaomi.ai.local.interfaces.resource_provider.system_control;

import com.xiaomi.ai.local.interfaces.resource_provider.ResourceProvider;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface SystemControlResourceProvider extends ResourceProvider {
    /**
     * 设置车机参数
     */
    SetSignalResponse setSignal(String requestId, int property, int area, Number value);

    /**
     * 设置车机参数
     */
    SetSignalResponse setSignal(String requestId, int property,
                        int area,
                        Number value, int operation, CheckSignalCallback callback);

    /**
     * 批量设置车机参数
     */
    default List<SetSignalResponse> setSignalBatch(List<SetSignalBatchItem> value) {
        // Returns null, not an empty list, for any input, so callers must null-check before
        // iterating batch results.
        return null;
    }

    /**
     * 构建批量设置车机参数的条目
     */
    default SetSignalBatchItem createSetSignalBatchItem(String requestId,
                                                        int limit,
                                                        int area,
                                                        Number encoding,
                                                        int path,
                                                        CheckSignalCallback content) {
        // Returns null whatever arguments are given, so items for setSignalBatch must come from
        // SetSignalBatchItem's constructor or setters unless this method is overridden.
        return null;
    }

    /**
     * 获取上次设置车机参数的时间戳
     */
    default long getLastSetSignalTimestamp(String requestId,
                                           int limit,
                                           int area,
                                           Number encoding,
                                           int path) {
        // 0 means no recorded timestamp; subtracting it from the current time gives the whole
        // epoch as elapsed time.
        return 0;
    }

    /**
     * 查询车机参数
     */
    GetSignalResponse getSignal(String requestId, int property, int area);

    /**
     * 查询车机参数
     */
    GetSignalResponse getSignal(String requestId, int property,
                        List<Long> area);

    /**
     * 方法功能描述：查询车机参数
     */
    GetSignalWithUnitResponse getSignalWithUnit(String requestId, int area, int property, int unit);

    /**
     * 方法功能描述：查询车机参数
     */
    GetSignalWithUnitResponse getSignalWithUnit(String requestId, int area, List<Long> property, int unit);

    /**
     * 检查车机参数
     */
    default void checkSignal(String requestId, int property,
                        int area,
                        Number value, int operation, CheckSignalCallback callback) {
    }

    /**
     * 拉开储物盒
     */
    int openGloveBox(String requestId);

    /**
     * 拉开avm窗口：打开窗口并切换到特定页面
     *
     * @param page      页面
     * @return 状态码
     */
    int openAvmPage(String requestId, int area, int page);

    /**
     * 关闭全景时摄像头
     */
    int closeAvmPage(String requestId, int area, int page);

    /**
     * 简单查询配置
     */
    SignalConfig getSignalConfig(int property, int area);

    default GetMisPropertiesResponse getMisProperties(String requestId, List<MisProperty> propertyIds) {
        // Null rather than an empty response for any list of properties, including an empty one.
        return null;
    }

    default SetMisPropertiesResponse setMisProperties(String requestId,
                                                      List<SetMisPropertyRequest> misProperties) {
        // Returns null for any request list, so callers get no per-property result from this
        // default.
        return null;
    }

    /**
     * 调节车机音量状态
     */
    default VolumeAdjustResult adjustVolumeState(
            String encoding, String channels, boolean area, String limit, String extra) {
        // Null result for any input, as with adjustVolume and setVolume below; callers must check
        // for null before reading a VolumeAdjustResult.
        return null;
    }


    /**
     * 调节车机音量
     */
    default VolumeAdjustResult adjustVolume(String encoding, float channels, boolean area, String limit, String extra) {
        return null;
    }

    /**
     * 保存记忆位置
     */
    default boolean savePassSeatMemoryPostion(int limit) {
        // Reports success for any limit value without saving anything.
        return true;
    }

    default Map<Integer, Integer> getPassSeatMemoryPostion(int limit) {
        // A fresh empty map on each call, so a caller filling or changing it cannot affect later
        // calls.
        return new HashMap<>();
    }

    /**
     * 获取当前消息中心未读个数
     */
    default int getWarningMessageCount() {
        return 0;
    }

    default boolean isCloudConfigEnable() {
        return true;
    }

    /**
     * 用户主动保存行车记录
     */
    default int saveDrivingRecord(String requestId) {
        return 0;
    }

    default int startTaking(String requestId, String type, int areaId) {
        return 0;
    }

    /**
     * 构建long类型的MisProperty
     */
    default MisProperty createLongMisProperty(String channel, long value) {
        // The type tag is set to LONG next to the long value so that the value and its declared
        // type agree; iid carries the channel string unchanged.
        MisProperty misProperty = new MisProperty();
        misProperty.setIid(channel);
        misProperty.setValue(value);
        misProperty.setMisPropertyType(MisPropertyType.LONG);
        return misProperty;
    }


    /**
     * 构建long类型的SetMisPropertyRequest
     */
    default SetMisPropertyRequest createLongMisPropertyReq(String channel, long value) {
        // Going through createLongMisProperty means an override of it also shapes every request
        // built here; the new request's callback field stays null.
        MisProperty property = createLongMisProperty(channel, value);
        SetMisPropertyRequest req = new SetMisPropertyRequest();
        req.setMisProperty(property);
        return req;
    }

    /**
     * API 查询组件是否可显示
     *
     * @param requestId 请求id
     */
    default GetWidgetIsShowableResponse widgetIsShowable(String requestId, String source, String channel,
                                                         long value) {
        return null;
    }

    /**
     * 开启 hpp功能
     *
     * @param requestId 请求id
     */
    default int startHpp(String requestId) {
        // Returns 0 without starting anything, the same value that saveDrivingRecord and
        // startTaking return by default.
        return 0;
    }

    /**
     * 设置车机音量
     */
    default VolumeAdjustResult setVolume(String encoding, float channels, boolean area, String limit, String extra) {
        return null;
    }
}
