/*
 * Adapts the indoor map SDK's navigation engine to the app's NavService. It plans a route between
 * two locations, draws it, turns the planned segments into a step list, and turns live walking
 * updates into turn-by-turn NavInfo messages. A request runs through analyzeNavigation, which sets
 * the markers and runs up to three route analyses on a computation thread. Back on the main thread
 * it draws the line, reports onSuccess, calls listener.before and builds the road list with
 * updateRouteMsg. Guidance starts in navStart, from beginNavigation or, when isNaving is already
 * set, from onSuccess after a new plan; onWalking then converts each SDK update through
 * setNavInfor. navinit must run before analysis or guidance calls, since it creates mNavigation,
 * mAnalyser and mNaviOption.
 */
package com.ht.map_display.imp.fenmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.norbetor.android.analysis.navi.FMActualNavigation;
import com.norbetor.android.analysis.navi.FMLineOption;
import com.norbetor.android.analysis.navi.FMNaviAnalyser;
import com.norbetor.android.analysis.navi.FMNaviDescriptionData;
import com.norbetor.android.analysis.navi.FMNaviOption;
import com.norbetor.android.analysis.navi.FMNaviResult;
import com.norbetor.android.analysis.navi.FMNavigation;
import com.norbetor.android.analysis.navi.FMNavigationInfo;
import com.norbetor.android.analysis.navi.FMPointOption;
import com.norbetor.android.analysis.navi.OnFMNavigationListener;
import com.norbetor.android.map.FMMap;
import com.norbetor.android.map.FMMapView;
import com.norbetor.android.map.geometry.FMGeoCoord;
import com.norbetor.android.map.geometry.FMMapCoord;
import com.norbetor.android.map.marker.FMImageMarker;
import com.norbetor.android.map.marker.FMLineMarker;
import com.norbetor.android.utils.FMMath;
import com.ht.map_display.MapLanguage;
import com.ht.map_display.NavService;
import com.naviguy.necc.R;
import com.ht.map_display.data.HtMapLocationBean;
import com.ht.map_display.data.MapRoadItem;
import com.ht.map_display.data.NavInfo;
import com.ht.map_display.imp.fenmap.util.FMapUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 蜂鸟实现的导航功能
 */


public class FenMapNav implements NavService, OnFMNavigationListener, NavService.OnAnalyserListener {

    private String tag = "FenMapNav";
    private FMMapView mapView;
    private FMMap mFMMap;
    /**
     * Created once by navinit as a FenMapNavigation and cast to FMActualNavigation for locate and
     * start; mAnalyser comes from the same instance.
     */
    private FMNavigation mNavigation;

    /**
     * Marker options reused across requests; analyzeNavigation overwrites their bitmap and offset
     * on each call.
     */
    private FMPointOption mStartOption = new FMPointOption();
    private FMPointOption mEndOption = new FMPointOption();

    private OnNavigationListener listener;
    private OnAnalyserListener analyserListener;

    /**
     * Set true only by navStart and cleared by a new request, stop, release, onComplete and onPre;
     * while false, updateNavPosition drops positions.
     */
    private boolean is_need_update = false;

    private HtMapLocationBean startPosition;
    private FMGeoCoord endCoord;

    private String end_name = "";

    /**
     * Starts true so the first request is accepted.
     */
    private boolean isRouteCalculated = true;

    /**
     * Set by beginNavigation and cleared by clearNav, pause, stop, release and onComplete;
     * onSuccess reads it to decide whether a new route restarts guidance.
     */
    private boolean isNaving = false;

    private FMNaviOption mNaviOption;
    private FMNaviAnalyser mAnalyser;
    /**
     * One decimal place for distance text, so 12.34 formats as 12.3.
     */
    DecimalFormat df = new DecimalFormat(".0");
    private String msg = null;

    private MapLanguage language = MapLanguage.LANGUAGE_CN;

    private static final float NAVI_ZOOM_LEVEL = 17.99f;
    /**
     * Also used by updateNavPosition as the floor that both x and y of a position must exceed
     * before it is forwarded.
     */
    private static final double NAVI_MOVE_CENTER_MAX_DISTANCE = 10; //视角中点距离道路的最大距离

    /**
     * Chooses the restart style in onSuccess: true calls navStart(1), which reports re-route text
     * instead of the start announcement.
     */
    private boolean routeRefram = false;


    /**
     * Package-private; keeps the view and its FMMap but builds no navigation objects until
     * navinit.
     */
    FenMapNav(FMMapView mapView) {
        this.mapView = mapView;
        mFMMap = mapView.getFMMap();
    }

    /**
     * Builds the navigation engine once; later calls do nothing while mNavigation is non-null.
     * Position and angle following start off, and setNavFirstPersionFollowing can turn angle
     * following on later. Any exception is logged and swallowed, so the caller gets no signal of
     * failure.
     */
    @Override
    public void navinit() {
        try {
            if (mNavigation == null) {
                mNavigation = new FenMapNavigation(mFMMap);
                mAnalyser = ((FenMapNavigation) mNavigation).getFMNaviAnalyser();


                mNaviOption = new FMNaviOption();
                mNaviOption.setFollowPosition(false);
                mNaviOption.setFollowAngle(false);
                mNaviOption.setNeedMoveToCenterMaxDistance(NAVI_MOVE_CENTER_MAX_DISTANCE);
                mNaviOption.setZoomLevel(NAVI_ZOOM_LEVEL, false);

                mNavigation.setNaviOption(mNaviOption);
                mNavigation.setOnNavigationListener(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(tag, "Nav init fail");
        }
    }

    @Override
    public void setOnNavigationListener(OnNavigationListener listener) {
        this.listener = listener;
    }


    @Override
    public void setOnAnalyserListener(OnAnalyserListener onAnalyserListener) {
        this.analyserListener = onAnalyserListener;
    }

    @Override
    public void setMapLanguage(MapLanguage language) {
        this.language = language;
    }

    /**
     * Keeps the start bean and the destination name for later NavInfo text, then converts both
     * beans to SDK coordinates. endLocationBean must be non-null because its name is read first.
     */
    @Override
    public void analyzeNavigation(HtMapLocationBean locationBean, HtMapLocationBean endLocationBean) {
        startPosition = locationBean;
        end_name = endLocationBean.getName();
        analyzeNavigation(FMapUtil.getFMLocation4HtLocation(locationBean), FMapUtil.getFMLocation4HtLocation(endLocationBean));
    }

    private Disposable navDisposable;

    /**
     * Only one route request runs at a time. Calls made while isRouteCalculated is false are
     * ignored until onComplete, onError, a failure path, stop or release resets it.
     */
    private void analyzeNavigation(FMGeoCoord start, FMGeoCoord end) {
        if (!isRouteCalculated) {

            return;
        }
        // Stops live positions from reaching locate while the route is being replaced.
        is_need_update = false;
        if (analyserListener != null)
            analyserListener.onPre();

        //设置起点、终点的位置及图标
        endCoord = end;
        this.isRouteCalculated = false;
        // Icons are decoded on every request and placed with a custom offset height of 5.
        Bitmap startIcon = BitmapFactory.decodeResource(
                mapView.getResources(), R.mipmap.location_icon_2);
        mStartOption.setFMImageMarkerOffsetMode(FMImageMarker.FMImageMarkerOffsetMode.FMNODE_CUSTOM_HEIGHT);
        mStartOption.setBitmap(startIcon);
        mStartOption.setCustomOffsetHeight(5);
        mNavigation.setStartPoint(start);
        mNavigation.setStartOption(mStartOption);

        Bitmap endIcon = BitmapFactory.decodeResource(
                mapView.getResources(), R.mipmap.location_icon_3);
        mEndOption.setBitmap(endIcon);
        mEndOption.setFMImageMarkerOffsetMode(FMImageMarker.FMImageMarkerOffsetMode.FMNODE_CUSTOM_HEIGHT);
        mEndOption.setCustomOffsetHeight(5);
        mNavigation.setEndPoint(end);
        mNavigation.setEndOption(mEndOption);

        // Runs the blocking analyseRoute off the main thread and delivers the outcome on the main
        // thread, where drawing and listener calls happen.
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                boolean sucess = false;
                int count = 0;
                // Up to three attempts: result code 1 ends the retries, any other code retries,
                // and an exception stops at once with failure. Success on the first try leaves
                // count at 1 through the else break; three failures leave it at 3.
                for (count = 0; count < 3; count++)
                    if (!sucess) {
                        try {
                            int code = mNavigation.analyseRoute(FMNaviAnalyser.FMNaviModule.MODULE_BEST); //真正开始规划路径
                            Log.d(tag, "路径规划返回值：" + code);
                            if (1 == code) sucess = true;
                            else sucess = false;
                            Log.d(tag, "路径规划次数(" + count + "):");
                        } catch (Exception e) {
                            Log.d(tag, "路径规划错误,次数(" + count + "):" + e.getMessage());
                            break;
                        }
                    } else break;
                Log.d(tag, "规划：" + count + "次\t:" + (float) count / 100);
                // Emits one value and then completes, so onComplete reopens the gate even after a
                // failed analysis; observeOn keeps that order, so onNext runs first.
                emitter.onNext(sucess);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so stop and release can cancel a pending analysis.
                        navDisposable = d;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Reopens the gate and reports failure through onFail when an analyser
                        // listener is set.
                        Log.e(tag, "路径规划失败，rxjava失败：" + e.getMessage());
                        isRouteCalculated = true;
                        if (analyserListener != null)
                            onFail();
                        Log.d(tag, "规划失败！");
                    }

                    @Override
                    public void onComplete() {
                        Log.d(tag, "路径规划进入onComplete方法");
                        isRouteCalculated = true;
                    }

                    @Override
                    public void onNext(Boolean success) {
                        // Nothing is drawn or reported when listener is null; onComplete still
                        // reopens the gate.
                        Log.d(tag, "line_sucess的值：" + success);
                        if (listener != null) {
                            if (success) {
                                //设置路线（FMLine）的线型以及宽度
                                FMLineOption option = new FMLineOption();
                                option.setLineType(FMLineMarker.FMLineType.FMLINE_FULL);
                                option.setLineWidth(1.2f);
                                option.setLineMode(FMLineMarker.FMLineMode.FMLINE_CIRCLE);
                                option.setDepthMode(FMLineMarker.FMLineDepthMode.FMLINE_DEPTH_ALAWYS_PASS);
                                mNavigation.setLineOption(option);
                                //执行绘制
                                mNavigation.drawNaviLine();
                                mFMMap.updateMap();

                                // A negative scene length counts as a failed plan, even though
                                // analyseRoute returned 1.
                                double route_len = mNavigation.getSceneRouteLength();
                                if (route_len < 0) {
                                    Log.d(tag, "路径规划失败，两点直接距离为：" + route_len);
                                    isRouteCalculated = true;
                                    onFail();
                                } else {
                                    // Reports success, which may start or restart guidance via
                                    // navStart, once the route length is known to be valid.
                                    onSuccess(mAnalyser.getNaviResults(), route_len);
                                    // listener.before gets the raw length; updateRouteMsg then
                                    // builds a summary from a rounded-up length.
                                    listener.before(route_len);
                                    // Builds the step list and pushes it to the listener; the
                                    // returned list is not kept here.
                                    updateRouteMsg(0);
                                }
                            } else {
                                // If analysis failed and no analyser listener is set, nothing is
                                // reported; onComplete still reopens the gate.
                                if (analyserListener != null) {
                                    Log.d(tag, "路径规划失败，analyserListener!=null失败");
                                    isRouteCalculated = true;
                                    onFail();
                                }
                            }
                        }
                    }


                });
    }

    @Override
    public void updateNavPosition(HtMapLocationBean locationBean) {
        // A position is forwarded only after guidance has started and when both its x and y exceed
        // 10; otherwise it is only logged.
        if (mNavigation != null && is_need_update
                && locationBean.getPosition().getY() > NAVI_MOVE_CENTER_MAX_DISTANCE
                && locationBean.getPosition().getX() > NAVI_MOVE_CENTER_MAX_DISTANCE) {
            ((FMActualNavigation) mNavigation).locate(FMapUtil.getFMLocation4HtLocation(locationBean), locationBean.getOrgin());
        } else {
            Log.d(tag, "规划中。。。不生效：" + is_need_update);
        }

    }

    /**
     * A type of 0 sends the start announcement through onWalking; any other value sends the
     * re-route text through onNavrefram. is_need_update is set before the checks, so positions
     * flow even when this returns early for a null listener or an empty route.
     */
    private void navStart(int type) {
        is_need_update = true;
        if (listener == null) return;
        if (mNavigation != null) {
            // Without description segments there is no route yet. A beginNavigation that arrives
            // before analysis ends returns here, and guidance starts later from onSuccess.
            if (mAnalyser.getNaviDescriptionData().size() <= 0) {
                return;
            }
            ((FMActualNavigation) mNavigation).start();
            // The first segment, with no on-line position, goes through setNavInfor's planning
            // thresholds; its heading comes from listener.getOrgin().
            FMNaviDescriptionData naviDescriptionData = mAnalyser.getNaviDescriptionData().get(0);
            NavInfo navInfo = setNavInfor(new FMGeoCoord(naviDescriptionData.getStartGroupId(), naviDescriptionData.getStartCoord()), naviDescriptionData.getEndCoord(), 0,
                    naviDescriptionData.getEndGroupId(), listener.getOrgin(), null);
            if (navInfo == null) {
                return;
            }
            // Removes every occurrence of the route_line_on string before the prefix is added.
            String msg = navInfo.getNavMsg().replace(mapView.getContext().getString(R.string.route_line_on), "");
            if (type == 0) {
                msg = mapView.getContext().getString(R.string.route_voice_start) + msg;
                // Sent with no location, a time of 0 and an empty FMNavigationInfo.
                NavInfo navInfo_start = new NavInfo(null, msg, navInfo.getCmd(), 0f);
                if (!TextUtils.isEmpty(end_name))
                    navInfo_start.setEndName(end_name);
                FMNavigationInfo fmNavigationInfo = new FMNavigationInfo();
                listener.onWalking(navInfo_start, fmNavigationInfo);
            } else {
                String msg_fram = mapView.getContext().getString(R.string.route_road_fram);
                Log.d(tag, msg_fram);
                listener.onNavrefram(msg_fram);
            }


        }
    }

    /**
     * Marks navigation active before navStart, so a route still being planned starts guidance from
     * onSuccess.
     */
    @Override
    public void beginNavigation() {
        isNaving = true;
        navStart(0);
    }

    @Override
    public void beginSimulateNavigation() {
    }


    /**
     * Removes the drawn route and resets the segment cache, so the next live setNavInfor call
     * searches the descriptions again. If navinit has not run, nothing changes, isNaving included.
     */
    @Override
    public void clearNav() {
        if (mNavigation != null) {
            mNavigation.clear();
            isNaving = false;
            mOldCoord = null;
            nextDesc = null;
        }
    }

    /**
     * Clears isNaving so a route planned while paused does not restart guidance; resume does not
     * set it back.
     */
    @Override
    public void pause() {
        isNaving = false;
        if (mNavigation != null) {
            mNavigation.pause();
        }
    }

    @Override
    public void resume() {
        if (mNavigation != null) {
            mNavigation.resume();
        }
    }

    /**
     * Drops both listeners and cancels any pending analysis, so later callbacks find the listeners
     * null. mNavigation keeps its reference, so a later navinit does not build a new engine.
     */
    @Override
    public void release() {
        is_need_update = false;
        isNaving = false;
        listener = null;
        analyserListener = null;

        if (navDisposable != null && !navDisposable.isDisposed())
            navDisposable.dispose();
        isRouteCalculated = true;

        if (mNavigation != null) {
            mNavigation.release();
            nextDesc = null;
            mOldCoord = null;
        }
    }

    /**
     * Like release, but keeps both listeners and the engine, so a new analyzeNavigation can
     * follow.
     */
    @Override
    public void stop() {
        is_need_update = false;
        isNaving = false;
        if (navDisposable != null && !navDisposable.isDisposed())
            navDisposable.dispose();
        // A cancelled analysis sends no onComplete, so the next request is let through here.
        isRouteCalculated = true;

        if (mNavigation != null) {
            mNavigation.stop();
            nextDesc = null;
            mOldCoord = null;
        }

    }

    @Override
    public boolean isNavigationing() {
        return isNaving;
    }


    /**
     * mNaviOption exists only after navinit; before that this throws NullPointerException.
     */
    @Override
    public void setNavFirstPersionFollowing(boolean isEnable) {
        //是否跟随方向旋转
        mNaviOption.setFollowAngle(isEnable);
    }

    /**
     * Forwards the two group ids in swapped order.
     */
    @Override
    public void onCrossGroupId(int endId, int beginId) {
        if (listener != null)
            listener.onCrossGroupId(beginId, endId);
    }

    @Override
    public void onWalking(FMNavigationInfo info) {
        Log.e("onWalking: ", " SDK 回调导航信息");
        // At 10 or less remaining, navigation is stopped, completed and cleared, and no update
        // follows.
        if (info.getSurplusDistance() <= MAX_TOTLE_DISTANCE) {
            Log.e("onWalking: ", " 到达目的地停止导航");
            this.stop();
            this.onComplete();
            this.clearNav();
            return;
        }
        // Builds the live instruction from the real position toward the current segment end, with
        // the remaining distance, the heading and the on-line position.
        NavInfo navInfo = setNavInfor(info.getRealPosition(), info.getDescData().getEndCoord(), info.getSurplusDistance(),
                info.getDescData().getEndGroupId(), info.getAngle(), info.getPosition());
        // A null result means setNavInfor found no following segment and the position within 3 of
        // the end, so this is handled as arrival too.
        if (navInfo != null) {
            listener.onWalking(navInfo, info);
        } else {
            Log.e("onWalking: ", " navInfo为空,停止导航");
            this.stop();
            this.onComplete();
            this.clearNav();
        }

    }


    /**
     * Called by the SDK and from onWalking; only when a listener is set does it notify, clear the
     * route and reset isNaving.
     */
    @Override
    public void onComplete() {
        is_need_update = false;
        if (listener != null) {
            listener.onComplete();
            clearNav();
            isNaving = false;
        }
        Log.d(tag, "onComplete方法调用   导航结束");
    }


    /**
     * Segment end whose following description was last looked up. It is compared by reference, so
     * an equal coordinate in a new object triggers a new search.
     */
    private FMMapCoord mOldCoord;
    /**
     * Description whose start lies within 0.1 of mOldCoord, or null on the last segment.
     */
    private FMNaviDescriptionData nextDesc;
    /**
     * onWalking treats a remaining distance at or below this as arrival.
     */
    private static final float MAX_TOTLE_DISTANCE = 10.0f;
    private static final float MIN_GUIDANCE_DISTANCE = 3.0f; //不大于该值的距离不生成导航信息
    private static final float DEFAULT_MAX_DISTANCE = 50;

    /**
     * Builds the turn instruction for a position heading toward segmentEnd. Returns null when
     * no instruction should be shown.
     */
    public NavInfo setNavInfor(FMGeoCoord location, FMMapCoord segmentEnd, double totalDistance,
                               int end_groupID, float angle, FMGeoCoord onLineLocation) {
        // cmd pairs with the strings chosen below: 1 nav_straight, 2 nav_turn_left_run, 3
        // nav_left_run, 4 nav_turn_right_run, 5 nav_right_run, 8 nav_turn_around_run, and 16 for a
        // floor change.
        int cmd;
        int nextFloor = end_groupID;
        StringBuilder msg = new StringBuilder();
        // Live angle limits in radians: 22.5°, 67.5° and 135°. The planning branch below narrows
        // the first two to 5.625° and 45°.
        double straightLimit = 0.39269908169872414d;
        double slightTurnLimit = 1.1780972450961724d;
        double turnLimit = 2.356194490192345d;

        double[] vecA = null;
        String distance_on = "";
        double remainDis = 0;
        if (onLineLocation != null) {
            // lenToStart holds the distance from the current position to segmentEnd.
            double lenToStart = FMMath.length(location.getCoord(), segmentEnd);
            // The remaining distance is the larger of the SDK total and this length; a total of 8
            // with 12 to the segment end gives 12.
            remainDis = totalDistance > lenToStart ? totalDistance : lenToStart;

            // The lookup runs once for each new segment end; later calls for the same end reuse
            // nextDesc.
            if (segmentEnd != mOldCoord) {
                nextDesc = null;
                for (int i = 0; i < mAnalyser.getNaviDescriptionData().size(); i++) {
                    double dis = FMMath.length(mAnalyser.getNaviDescriptionData().get(i).getStartCoord(), segmentEnd);
                    if (dis < 0.1d) {
                        nextDesc = mAnalyser.getNaviDescriptionData().get(i);
                        break;
                    }
                }
                mOldCoord = segmentEnd;
            }


            // With no following segment, no instruction is built within 3 of the end, and the
            // distance shown is just this segment's.
            if (nextDesc == null) {
                //剩余距离不大于设定值就不更新
                if (lenToStart <= MIN_GUIDANCE_DISTANCE) {
                    return null;
                }
                remainDis = lenToStart;
            }
            // Beyond 1.5 from the segment end, the instruction points at that end. Within 1.5 it
            // points along the next segment and may announce a floor change.
            if (lenToStart > 1.5) {
                vecA = new double[2];
                vecA[0] = segmentEnd.x - location.getCoord().x;
                vecA[1] = segmentEnd.y - location.getCoord().y;

                distance_on = df.format(lenToStart) + mapView.getContext().getText(R.string.route_mi).toString();
                cmd = 1;
            } else {
                if (nextDesc == null) {
                    return null;
                }

                // A higher end group than the current one gives nav_elevator_up and a lower one
                // nav_elevator_down, both with cmd 16, which skips the turn text below.
                if (nextDesc.getEndGroupId() > location.getGroupId()) {
                    msg.append(mapView.getContext().getString(R.string.nav_elevator_up));
                    cmd = 16;
                } else if (nextDesc.getEndGroupId() < location.getGroupId()) {
                    msg.append(mapView.getContext().getString(R.string.nav_elevator_down));
                    cmd = 16;
                } else {
                    cmd = 1;
                }

                double distance = FMMath.length(location.getCoord(), nextDesc.getEndCoord());
                distance_on = df.format(distance) + mapView.getContext().getText(R.string.route_mi).toString();
                vecA = new double[2];
                vecA[0] = nextDesc.getEndCoord().x - location.getCoord().x;
                vecA[1] = nextDesc.getEndCoord().y - location.getCoord().y;

                nextFloor = nextDesc.getEndGroupId();
            }
        } else {
            // Planning branch, used by navStart and updateRouteMsg: no cache is read or written,
            // remainDis stays 0 and distance_on stays empty.
            vecA = new double[2];
            vecA[0] = segmentEnd.x - location.getCoord().x;
            vecA[1] = segmentEnd.y - location.getCoord().y;

            straightLimit = 0.09817477042468103d;
            slightTurnLimit = 0.7853981633974483d;
            turnLimit = 2.356194490192345d;
            cmd = 1;
        }

        //当前位置朝向线段B向量
        double r = (angle + 90) % 360 / 180.0 * Math.PI;
        double vecB[] = new double[]{Math.cos(r), Math.sin(r)};

        // A positive cross product selects the right-side strings; zero or negative selects the
        // left-side ones.
        double cross = vecA[0] * vecB[1] - vecA[1] * vecB[0];

        double distance = Math.sqrt(vecA[0] * vecA[0] + vecA[1] * vecA[1]);
        double dot = vecA[0] * vecB[0] + vecA[1] * vecB[1];
        // Angle between target and heading, from 0 to π. A zero-length target gives NaN, so no
        // range test below passes and cmd keeps its earlier value with no direction text.
        distance = Math.acos(dot / distance); //弧度制

        if (cmd != 16) {

            // With the live limits and heading 0, the heading vector is (0,1). A target of (1,1)
            // is π/4 ≈ 0.785 away with a cross product of 1, which gives cmd 5 and nav_right_run.
            if (distance < straightLimit) {
                msg.append(mapView.getContext().getString(R.string.nav_straight));
                cmd = 1;
            } else if (distance > turnLimit) {
                cmd = 8;
                msg.append(mapView.getContext().getString(R.string.nav_turn_around_run));
            } else {
                if (cross > 0) {
                    if (distance < slightTurnLimit) {
                        cmd = 5;
                        msg.append(mapView.getContext().getString(R.string.nav_right_run));
                    } else if (distance < turnLimit) {
                        cmd = 4;
                        msg.append(mapView.getContext().getString(R.string.nav_turn_right_run));
                    }
                } else {
                    if (distance < slightTurnLimit) {
                        msg.append(mapView.getContext().getString(R.string.nav_left_run));
                        cmd = 3;
                    } else if (distance < turnLimit) {
                        msg.append(mapView.getContext().getString(R.string.nav_turn_left_run));
                        cmd = 2;
                    }
                }
            }
            // The distance text follows the direction after a space; in the planning branch it is
            // empty.
            msg.append(" " + distance_on);
        }


        NavInfo navInfo = null;
        // Live results carry the on-line position and its group; planning results carry no
        // location.
        if (onLineLocation != null) {
            navInfo = new NavInfo(new HtMapLocationBean(new HtMapLocationBean.HtMapPosition(onLineLocation.getCoord().x, onLineLocation.getCoord().y, onLineLocation.getCoord().z), onLineLocation.getGroupId(), angle), msg.toString(), 0, angle);
        } else {
            navInfo = new NavInfo(msg.toString(), 0, angle);
        }
        navInfo.setNowgroupId(location.getGroupId());
        navInfo.setEndgroupId(nextFloor);
        // Remaining distance for display; the time is derived from totalDistance, not remainDis.
        navInfo.setDistance(remainDis);
        navInfo.setTime(FMapUtil.getTimeByWalk(totalDistance));

        if (!TextUtils.isEmpty(end_name))
            navInfo.setEndName(end_name.replaceAll(",,", " "));

        navInfo.setCmd(cmd);
        return navInfo;
    }


    /**
     * Builds the step list for a planned route and pushes it to listener.roadList. The list holds
     * a summary item, one item per description except the last, and a final arrival item with cmd
     * 32. start is the first description index used; the summary always counts the whole route.
     */
    @NonNull
    private List<MapRoadItem> updateRouteMsg(int start) {
        List<MapRoadItem> roadItemList = new ArrayList<MapRoadItem>();
        // Adds 1 and truncates, so 123.4 becomes 124 and an exact 123.0 also becomes 124; the same
        // value feeds the walking-time estimate.
        int totalLine = (int) (mAnalyser.getSceneRouteLength() + 1);
        //规划路径的步行时间与总长度
        roadItemList.add(new MapRoadItem(mapView.getContext().getString(R.string.route_msg, FMapUtil.getTimeByWalk(totalLine), totalLine), 0));


        ArrayList<FMNaviDescriptionData> descriptions = mAnalyser.getNaviDescriptionData();
        // An empty description list reports failure and returns only the summary, without calling
        // roadList.
        if (descriptions.size() <= 0)
        {onFail(); return roadItemList;}

        // The last description is left out here because each turn looks ahead to segment i + 1; it
        // becomes the arrival item after the loop.
        for (int i = start; i < descriptions.size() - 1; i++) {
            int diffGropId = descriptions.get(i).getStartGroupId() - descriptions.get(i).getEndGroupId();
            if (diffGropId == 0) {
                MapRoadItem endItem;
                // The first same-floor segment gets cmd 100 and a compass word from getAngleName
                // instead of a turn.
                if (i == 0) {
                    endItem = new MapRoadItem(mapView.getContext().getString(R.string.route_begin), 100);
                    ArrayList<FMMapCoord> pointts = new ArrayList<FMMapCoord>();
                    pointts.add(descriptions.get(0).getStartCoord());
                    pointts.add(descriptions.get(0).getEndCoord());
                    endItem.setMoreMsg(getAngleName(pointts));
                    endItem.setPosition(new HtMapLocationBean.HtMapPosition(descriptions.get(0).getEndCoord().x, descriptions.get(0).getEndCoord().y));
                    endItem.setGroupId(descriptions.get(0).getStartGroupId());
                    roadItemList.add(endItem);
                } else {
                    // Converts segment i's direction to setNavInfor's heading convention. (1,0)
                    // gives acos(0) = 90, then 360 - 90 = 270, and (270 + 90) mod 360 = 0 turns
                    // back into (1,0); (0,1) gives 360, which maps back to (0,1).
                    double x = descriptions.get(i).getEndCoord().x - descriptions.get(i).getStartCoord().x;
                    double y = descriptions.get(i).getEndCoord().y - descriptions.get(i).getStartCoord().y;

                    float angle = (float) (Math.acos(y / Math.sqrt(x * x + y * y)) / Math.PI * 180);
                    if (x < 0) {
                        angle = 360 - angle;
                    }

                    angle = 360 - angle;
                    // Classifies the turn at the end of segment i, heading along it and aiming at
                    // the end of segment i + 1, with the planning thresholds.
                    NavInfo navInfo = setNavInfor(new FMGeoCoord(descriptions.get(i).getEndGroupId(), descriptions.get(i).getEndCoord()),
                            descriptions.get(i + 1).getEndCoord(), descriptions.get(i).getDistance(), descriptions.get(i).getEndGroupId(), angle, null);
                    if (navInfo == null) {
                        Log.e(tag, "异常！");
                        continue;
                    }
                    // Truncated length plus 1. At 150 or more with a cmd other than 1, the text
                    // switches to route_line with 50 subtracted, so 200 shows 150.
                    int distance = (int) descriptions.get(i).getDistance() + 1;
                    String msg = distance + mapView.getContext().getString(R.string.route_mi);

                    if (distance >= 150 && navInfo.getCmd() != 1) {
                        int line_splite = distance - 50;
                        msg = mapView.getContext().getString(R.string.route_line) + " " + line_splite + mapView.getContext().getString(R.string.route_mi);
                    }

                    endItem = new MapRoadItem(msg, navInfo.getCmd());
                    double x_message = descriptions.get(i).getStartCoord().x + descriptions.get(i).getEndCoord().x;
                    double y_message = descriptions.get(i).getStartCoord().y + descriptions.get(i).getEndCoord().y;
                    // The item sits at the midpoint of segment i.
                    endItem.setPosition(new HtMapLocationBean.HtMapPosition(x_message / 2, y_message / 2));
                    endItem.setGroupId(descriptions.get(i).getEndGroupId());
                    roadItemList.add(endItem);
                }
            } else {
                MapRoadItem item = null;
                String msg = "";
                // Only end group ids 1 to 4 have text; any other id leaves an empty string.
                switch (descriptions.get(i).getEndGroupId()) {
                    case 1:
                        msg = mapView.getContext().getText(R.string.group1_msg).toString();
                        break;
                    case 2:
                        msg = mapView.getContext().getText(R.string.group2_msg).toString();
                        break;
                    case 3:
                        msg = mapView.getContext().getText(R.string.group3_msg).toString();
                        break;
                    case 4:
                        msg = mapView.getContext().getText(R.string.group4_msg).toString();
                        break;
                }
                // cmd is -2 when the start group id exceeds the end group id, otherwise -1.
                item = new MapRoadItem(msg, diffGropId > 0 ? -2 : -1);

                // When i is above 1, the item before the floor change is re-marked with cmd 16; at
                // i of 0 or 1 it is left as built.
                if (i > 1) {
                    MapRoadItem lastItem = roadItemList.get(roadItemList.size() - 1);
                    lastItem.setCmd(16);
                }

                item.setPosition(new HtMapLocationBean.HtMapPosition(descriptions.get(i).getStartCoord().x, descriptions.get(i).getStartCoord().y));
                item.setGroupId(descriptions.get(i).getStartGroupId());
                roadItemList.add(item);
            }
        }
        // Arrival item with cmd 32, placed at the last description's end; its distance is
        // truncated without the +1 used in the loop.
        MapRoadItem endItem = new MapRoadItem((int) descriptions.get(descriptions.size() - 1).getDistance() + mapView.getContext().getString(R.string.route_mi),
                32);
        endItem.setPosition(new HtMapLocationBean.HtMapPosition(descriptions.get(descriptions.size() - 1).getEndCoord().x, descriptions.get(descriptions.size() - 1).getEndCoord().y));
        endItem.setGroupId(descriptions.get(descriptions.size() - 1).getEndGroupId());
        roadItemList.add(endItem);

        if (listener != null)
            listener.roadList(roadItemList);
        return roadItemList;
    }

    /**
     * Maps the first angle from FMMath.getAnglesBetweenCoords into one of eight 45° sectors
     * centred on 0, 45 … 315, each with its own route_ string; 100 falls between 67.5 and 112.5
     * and gives route_w. A negative angle stays negative after %, so it lands in route_n, and
     * exactly 337.5 matches no branch and yields an empty string.
     */
    private String getAngleName(ArrayList<FMMapCoord> coord) {
        String msg = "";
        double[] angle = FMMath.getAnglesBetweenCoords(coord);
        angle[0] = angle[0] % 360;
        if (angle[0] < 22.5 || angle[0] > 337.5) {
            msg = mapView.getContext().getString(R.string.route_n);
        } else if (angle[0] < 67.5) {
            msg = mapView.getContext().getString(R.string.route_wn);
        } else if (angle[0] < 112.5) {
            msg = mapView.getContext().getString(R.string.route_w);
        } else if (angle[0] < 157.5) {
            msg = mapView.getContext().getString(R.string.route_ws);
        } else if (angle[0] < 202.5) {
            msg = mapView.getContext().getString(R.string.route_s);
        } else if (angle[0] < 247.5) {
            msg = mapView.getContext().getString(R.string.route_es);
        } else if (angle[0] < 292.5) {
            msg = mapView.getContext().getString(R.string.route_e);
        } else if (angle[0] < 337.5) {
            msg = mapView.getContext().getString(R.string.route_en);
        }
        return msg;

    }


    /**
     * Forwards the results and, if navigation is active, restarts guidance on the new route;
     * without an analyser listener, neither happens.
     */
    @Override
    public void onSuccess(ArrayList<FMNaviResult> arrayList, double distance) {
        if (analyserListener != null) {
            analyserListener.onSuccess(arrayList, distance);
            if (isNaving) {
                if (routeRefram)
                    navStart(1);
                else
                    navStart(0);
            }
        }
    }

    /**
     * Forwards only; it changes no state, so reopening the route gate is left to the caller.
     */
    @Override
    public void onFail() {
        Log.d(tag, "规划失败...");

        if (analyserListener != null)
            analyserListener.onFail();
    }


    /**
     * Also blocks live position updates, as analyzeNavigation does before its own direct call to
     * the listener.
     */
    @Override
    public void onPre() {
        is_need_update = false;
        Log.d(tag, "规划中...");
        if (analyserListener != null)
            analyserListener.onPre();
    }

    @Override
    public void onNavingAgin() {
        if (analyserListener != null)
            analyserListener.onNavingAgin();
    }
}
