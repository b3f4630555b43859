/*
 * Declares the contract a map and navigation backend fulfils: reading and saving home or company
 * addresses, setting destinations and via points, keyword, nearby, along-route, favorite and
 * history searches, showing result pages and picking POIs from them, switching and refreshing
 * routes, and reading live navigation data such as remaining distance, guidance, speed limit and
 * road conditions. Every method takes a request id first, and many also pass a timeout Duration.
 * The void Async methods return nothing to the caller, and every Async method that does return
 * something returns only a Boolean acknowledgment, while the other methods return a response
 * carrying status and data. An implementation must supply the abstract methods, while the default
 * methods answer successfully without acting, so a backend overrides them only where it supports
 * the operation.
 */
package com.xiaomi.ai.local.interfaces.resource_provider.map_navigation;

import com.xiaomi.ai.api.Maps;
import com.xiaomi.ai.local.interfaces.resource_provider.ProviderResponse;
import com.xiaomi.ai.local.interfaces.resource_provider.ResourceProvider;

import java.time.Duration;
import java.util.List;

/**
 * Every default here that returns a response sets status 200, so status alone does not show that a
 * backend acted; a caller that needs the outcome must look at the data, which several defaults
 * leave null.
 */
public interface MapNavigationResourceProvider extends ResourceProvider {
    /**
     * 获取地址
     */
    ProviderResponse<MapRouteResponse.MapRouteData.MapPOI> getAddress(
            String requestId, AddressType addressType, Duration timeoutDuration);

    /**
     * 我的/公司地址-设置/更新地址
     */
    ProviderResponse<Boolean> setAddress(
            String requestId,
            AddressType addressType,
            MapRouteResponse.MapRouteData.MapPOI address,
            Duration timeoutDuration);

    /**
     * 设置目的地
     */
    MapRouteResponse setDestination(
            String requestId,
            MapStateType startStage,
            MapRouteResponse.MapRouteData.MapPOI destination,
            Duration timeoutDuration,
            List<MapRouteResponse.MapRouteData.MapPOI> viaList,
            String requestParams);

    /**
     * 添加指定的poi为途经点
     */
    MapRouteResponse addSpecifiedPoiAsRoutePoint(
            String requestId,
            MapStateType startStage,
            MapRouteResponse.MapRouteData.MapPOI destination,
            Duration timeoutDuration);

    /**
     * 添加指定的poi为途经点
     */
    default ProviderResponse<Boolean> addSpecifiedPoiAsRoutePointAsync(
            String requestId,
            MapStateType startStage,
            MapRouteResponse.MapRouteData.MapPOI poi,
            Duration timeoutDuration) {
        // Answers status 200 with TRUE without reading any argument, so a null poi or a zero
        // timeout still succeeds; the Boolean only acknowledges the request, unlike
        // addSpecifiedPoiAsRoutePoint, which returns a MapRouteResponse.
        return new ProviderResponse<Boolean>().setStdStatus(200).setData(Boolean.TRUE);
    }

    /**
     * 收藏指定的poi
     */
    default ProviderResponse<Boolean> collectSpecifiedPoi(
            String requestId,
            MapStateType startStage,
            MapRouteResponse.MapRouteData.MapPOI poi,
            boolean collect,
            Duration timeoutDuration) {
        // The collect flag is not read: collect=true and collect=false both report TRUE with
        // status 200, so this default tells the caller nothing about which state the POI ends in.
        return new ProviderResponse<Boolean>().setStdStatus(200).setData(Boolean.TRUE);
    }

    /**
     * 取消导航
     */
    ProviderResponse<Boolean> cancelNavigation(String requestId, MapStateType correlation);

    /**
     * 打开/关闭收藏夹页面
     */
    default ProviderResponse<List<MapRouteResponse.MapRouteData.MapPOI>> openCloseFavoritePage(
            String requestId,
            PageOperateType pageOperateType,
            Duration timeoutDuration) {
        // The list-typed response is created here and returned after its status and data are set;
        // the data is null, not an empty list, so callers iterating favorites must test for null
        // first.
        ProviderResponse<List<MapRouteResponse.MapRouteData.MapPOI>> response = new ProviderResponse<>();
        response.setStdStatus(200).setData(null);
        return response;
    }

    /**
     * 按关键字搜索
     */
    MapSearchKeywordResponse searchKeyword(
            String requestId, String keyword, String center, Duration timeoutDuration, Criteria criteria, Boolean startNavi);

    /**
     * 联网逆地理编码
     */
    default MapReGeoResponse reGeo(String requestId, MapLocation location, Duration timeoutDuration) {
        MapReGeoResponse response = new MapReGeoResponse();
        // Any location, including null, yields status 200 with null data, so null data is what a
        // caller sees whenever no address is resolved by this default.
        response.setStdStatus(200).setData(null);
        return response;
    }

    /**
     * 获取离线地图下载状态
     */
    OfflineMapDownloadStatusResponse getOfflineMapDownloadStatus(
            String requestId, int provinceId, Duration timeoutDuration);

    /**
     * API 获取用户当前收藏的地点列表，按到地图请求收藏的参数
     */
    MapSearchKeywordResponse searchFavorites(String requestId, String keyword, Duration timeoutDuration);

    /**
     * API 获取并判断基于某关键词的周边搜索结果
     */
    MapSearchKeywordResponse searchAround(
            String requestId,
            MapRouteResponse.MapRouteData.MapPOI searchCenter,
            String keyword,
            Duration timeoutDuration,
            Boolean originGPS,
            Boolean voiceCommand, Criteria criteria);

    /**
     * 沿途搜索
     */
    MapSearchKeywordResponse alongSearch(String requestId, String keyword, String criteria,
                                         Duration timeoutDuration, Boolean voiceCommand, Boolean originGPS);

    /**
     * API 周边搜索-选择序号对应的POI为目的地
     */
    MapRouteResponse selectPoi(
            String requestId,
            MapStateType startStage,
            PoiType searchAround,
            String voiceCommand,
            int pageIndex,
            Duration timeoutDuration,
            List<Maps.RoutePreference> routePreferences, List<String> viaList, String specifiedKey);

    /**
     * API 设置目的地并算路
     * 这个调用是异步的，方法返回即认为成功
     */
    default ProviderResponse<Boolean> setDestinationAsync(String requestId,
                                                  MapStateType startStage,
                                                  MapRouteResponse.MapRouteData.MapPOI poi,
                                                  String searchAround,
                                                  List<Maps.RoutePreference> routePreferences,
                                                  List<String> specifiedProvider,
                                                  List<MapRouteResponse.MapRouteData.MapPOI> viaList, Duration timeoutDuration) {
        // Per the method note, returning means the request was accepted; this default reports TRUE
        // for any poi, preferences, providers or via list and computes no route, so no route data
        // comes back through this call.
        return new ProviderResponse<Boolean>().setStdStatus(200).setData(Boolean.TRUE);
    }


    /**
     * API 切换路线
     */
    ProviderResponse<MapSwitchRouteData> switchRoute(String requestId, Long routeIndex, Duration timeoutDuration);

    /**
     * API 获取当前导航的状态
     */
    ProviderResponse queryMapStage(String requestId, QueryType startStage, Duration timeoutDuration);

    /**
     * 删除指定的途经点并刷新路线
     */
    MapRouteResponse removeViaAndUpdateRoute(String requestId, String viaAddressId, int routeIndex, Duration timeoutDuration);

    /**
     * API 返回导航剩余距离、时间等
     */
    MapRestOfRouteResponse queryRestOfRoute(String requestId, Duration timeoutDuration, PoiType startStage);

    /**
     * API 获取导航引导信息
     */
    MapNaviGuideInfoResponse getRouteGuideInfo(String requestId, Duration timeoutDuration);

    /**
     * API 获取当前路线
     */
    default MapRouteResponse getCurrentRoutes(String requestId, Duration timeoutDuration) {
        MapRouteResponse response = new MapRouteResponse();
        // Null data here means no current route is reported, even while navigating, unless an
        // implementation overrides this method.
        response.setStdStatus(200).setData(null);
        return response;
    }

    /**
     * API 删除途经点（导航状态）
     */
    default ProviderResponse<Boolean> removeViaInNavigateStateAsync(String requestId,
                                                            String viaPoiId,
                                                            int routeIndex,
                                                            Duration timeoutDuration) {
        // Reports TRUE for any viaPoiId and routeIndex, including a negative index, since neither
        // is checked; the synchronous removeViaAndUpdateRoute is the variant that returns a
        // MapRouteResponse.
        return new ProviderResponse<Boolean>().setStdStatus(200).setData(Boolean.TRUE);
    }

    /**
     * API 异步刷新路线
     */
    default ProviderResponse<Boolean> refreshRouteAsync(String requestId, Duration timeoutDuration) {
        // Acknowledges a refresh with TRUE and status 200 but returns no route, so a caller that
        // wants the refreshed route has to query for it afterwards.
        return new ProviderResponse<Boolean>().setStdStatus(200).setData(Boolean.TRUE);
    }

    /**
     * API 进入导航前的搜索页面，选择index对应POI为目的地
     */
    default ProviderResponse<Boolean> selectPoiAsync(
            String requestId,
            MapStateType startStage,
            PoiType poiEntity,
            String keyword,
            int index,
            Duration timeoutDuration,
            List<Maps.RoutePreference> routePreferences, List<String> viaList, String specifiedKey) {
        // The index picks a POI from the search page as the method note says; this default accepts
        // any index, even one past the last result, and answers TRUE, so out-of-range picks are
        // not rejected here.
        return new ProviderResponse<Boolean>().setStdStatus(200).setData(Boolean.TRUE);
    }


    /**
     * API 进入收藏的地点详情页面
     */
    default ProviderResponse<Boolean> selectPoiIntoDetailAsync(String requestId, String favId, int index, Duration timeoutDuration) {
        // Accepts any favId, including null, and any index, answering TRUE without opening a
        // detail page.
        return new ProviderResponse<Boolean>().setStdStatus(200).setData(Boolean.TRUE);
    }

    /**
     * API 收藏地点到收藏夹（进入收藏地点详情页生效）
     */
    ProviderResponse<Boolean> selectCollectPoi(String requestId,
                                               String startStage,
                                               int index,
                                               Duration timeoutDuration);

    /**
     * API 将选中的POI设置为地址
     */
    ProviderResponse<Boolean> selectAsAddress(String requestId,
                                              AddressType startStage,
                                              String keyword,
                                              int index,
                                              Duration timeoutDuration);


    /**
     * API 查找某个地点的距离和时间
     */
    default MapRestOfRouteResponse getPoiDistanceAndTime(String requestId,
                                                 MapRouteResponse.MapRouteData.MapPOI poi,
                                                 MapRouteResponse.MapRouteData.MapPOI searchCenter,
                                                 Duration timeoutDuration) {
        MapRestOfRouteResponse response = new MapRestOfRouteResponse();
        // Null data means no distance or time is known for the poi; neither poi nor searchCenter
        // is read, so null arguments do not fail here.
        response.setStdStatus(200).setData(null);
        return response;
    }


    /**
     * API 获取当前地图导航下方卡片信息
     */
    default MapNaviCardInfoResponse getNaviCardInfo(String requestId, Duration timeoutDuration) {
        MapNaviCardInfoResponse response = new MapNaviCardInfoResponse();
        // Any call yields status 200 and null card data; the ExtraPoi entries that
        // getNaviAlongInfo lists are a nested type of this card response.
        response.setStdStatus(200).setData(null);
        return response;
    }

    /**
     * API 获取导航沿途的指定类型POI
     */
    default ProviderResponse<List<MapNaviCardInfoResponse.NaviCardData.ExtraPoi>> getNaviAlongInfo(
            String requestId, PoiType poiType, Duration timeoutDuration) {
        ProviderResponse<List<MapNaviCardInfoResponse.NaviCardData.ExtraPoi>> response = new ProviderResponse<>();
        // Whatever poiType is asked for, the list comes back null rather than empty, so "no POIs
        // along the route" and "not supported" look the same to a caller.
        response.setStdStatus(200).setData(null);
        return response;
    }

    /**
     * API 获取最近一次的导航记录
     */
    default HistoryNavigationInfoResponse getLatestNaviData(String requestId, Duration timeoutDuration) {
        HistoryNavigationInfoResponse response = new HistoryNavigationInfoResponse();
        // Null data means no previous navigation record is returned, so callers must handle a
        // missing record before reading it.
        response.setStdStatus(200).setData(null);
        return response;
    }

    /**
     * API 显示POI列表
     */
    default ProviderResponse<Boolean> showPoisAsyncV2(String requestId,
                                              MapSearchKeywordResponse startStage,
                                              PageType searchAround,
                                              int pos, String name, List<Maps.RoutePreference> viaList,
                                              List<String> routePreferences,
                                              Duration timeoutDuration,
                                              UpdatePolicy correlation,
                                              String specifiedProvider) {
        // Unlike the void showPoisAsync, this variant returns an acknowledgment; the default
        // answers TRUE for any pos, including one beyond the result count, without displaying
        // anything.
        return new ProviderResponse<Boolean>().setStdStatus(200).setData(Boolean.TRUE);
    }

    /**
     * API 显示POI列表
     */
    void showPoisAsync(String requestId,
                       MapStateType startStage,
                       MapSearchKeywordResponse pageInfo,
                       int page,
                       boolean specified,
                       String keyword, UpdatePolicy updatePolicy);

    /**
     * 显示可设置为地址的POI列表
     */
    void showAddressListAsync(String requestId,
                              MapStateType startStage,
                              AddressType addressType,
                              MapSearchKeywordResponse pageInfo,
                              int page,
                              UpdatePolicy updatePolicy);

    /**
     * 显示可设置为地址并算路的POI列表
     */
    void showAddressAndRouteListAsync(String requestId,
                                      MapStateType startStage,
                                      AddressType addressType,
                                      MapSearchKeywordResponse pageInfo,
                                      int page);

    /**
     * 获取路况文本
     */
    ProviderResponse<String> getRoadConditionText(String requestId, Duration timeoutDuration);

    /**
     * 取消操作
     *
     * @param requestId 取消请求ID
     */
    default void cancelOperation(String requestId) {
    }

    /**
     * 获取导航路线
     */
    MapRouteResponse getClickRouteResponse(String requestId,
                                           Maps.MapPageMode startStage,
                                           Duration timeoutDuration);

    /**
     * 显示途经点
     */
    void showViaPointsAsync(String requestId,
                            MapStateType startStage,
                            MapSearchKeywordResponse aroundSearch,
                            int index,
                            UpdatePolicy updatePolicy);

    /**
     * 显示沿途搜索的地点
     */
    void showAlongSearchPoisAsync(String requestId,
                            MapStateType mMapPageState,
                            MapSearchKeywordResponse mAlongKeyword, int mPageIndex, UpdatePolicy updatePolicy);

    /**
     * 显示收藏的地点
     */
    void showCollectPoisAsync(String requestId,
                              MapStateType mMapPageState,
                              MapSearchKeywordResponse keywordResponse, int mPageIndex, UpdatePolicy updatePolicy);

    /**
     * 按关键字搜索历史导航记录
     */
    MapSearchKeywordResponse searchHistoricalNaviListByKeyword(String requestId,
                                                               String keyword,
                                                               Duration timeoutDuration);

    /**
     * 异步选POI - 地址 - 算路
     */
    void selectAsAddressAndRouteAsync(String requestId,
                                           AddressType addressType,
                                           String mCriteria,
                                           int pageIndex);

    /**
     * 获取当前限速
     */
    ProviderResponse<Integer> querySpeedLimit(String requestId, Duration timeoutDuration);

    /**
     * 选POI - 地址 - 算路
     */
    MapRouteResponse selectAsAddressAndRoute(String requestId,
                                                  AddressType pageIndex,
                                                  String timeoutDuration,
                                                  int poiType,
                                                  Duration searchKeyword);

    /**
     * 离线地图操作
     */
    default ProviderResponse<Boolean> offlineMapOperation(String requestId,
                                                      Integer mapId,
                                                      OfflineMapOperateType mapOperateType,
                                                      Duration timeoutDuration) {
        // The Integer mapId is never unboxed here, so a null id does not throw; every operation
        // type yields TRUE, which does not confirm that any offline map changed.
        return new ProviderResponse<Boolean>().setStdStatus(200).setData(Boolean.TRUE);
    }
}
