/*
 * Wraps an indoor map view behind the MapService interface. It takes the map library's init and
 * theme callbacks, then draws one location marker, optional trail lines, picture markers and a
 * selected place on the floor in focus. Position fixes enter through updateMapLocationPosition and
 * pass to updateMarker. On the same floor it slides the marker with a named value animation;
 * otherwise it jumps the marker and changes floor through switchFloor, and recentering and
 * rotation follow from persion_following_type. Most map work waits for onMapInitSuccess to set
 * MAP_INIT_SUCCESS and build the layers, and most public methods return early once destory has set
 * isDestory.
 */
package com.ht.map_display.imp.fenmap;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import com.norbetor.android.FMErrorMsg;
import com.norbetor.android.data.OnFMDownloadProgressListener;
import com.norbetor.android.map.FMLableField;
import com.norbetor.android.map.FMMap;
import com.norbetor.android.map.FMMapUpgradeInfo;
import com.norbetor.android.map.FMMapView;
import com.norbetor.android.map.FMViewMode;
import com.norbetor.android.map.animator.FMAnimation;
import com.norbetor.android.map.animator.FMAnimationFactory;
import com.norbetor.android.map.animator.FMDecelerateInterpolator;
import com.norbetor.android.map.animator.FMLinearInterpolator;
import com.norbetor.android.map.animator.FMValueAnimation;
import com.norbetor.android.map.event.OnFMMapInitListener;
import com.norbetor.android.map.event.OnFMMapThemeListener;
import com.norbetor.android.map.event.OnFMNodeListener;
import com.norbetor.android.map.event.OnFMSwitchGroupListener;
import com.norbetor.android.map.geometry.FMGeoCoord;
import com.norbetor.android.map.geometry.FMMapCoord;
import com.norbetor.android.map.layer.FMFacilityLayer;
import com.norbetor.android.map.layer.FMImageLayer;
import com.norbetor.android.map.layer.FMLineLayer;
import com.norbetor.android.map.layer.FMLocationLayer;
import com.norbetor.android.map.layer.FMModelLayer;
import com.norbetor.android.map.marker.FMFacility;
import com.norbetor.android.map.marker.FMImageMarker;
import com.norbetor.android.map.marker.FMLineMarker;
import com.norbetor.android.map.marker.FMLocationMarker;
import com.norbetor.android.map.marker.FMModel;
import com.norbetor.android.map.marker.FMNode;
import com.norbetor.android.map.marker.FMSegment;
import com.google.gson.Gson;
import com.ht.map_display.BaseModuleService;
import com.ht.map_display.MapLanguage;
import com.ht.map_display.MapService;
import com.ht.map_display.NavService;
import com.naviguy.necc.R;
import com.ht.map_display.data.HtMapLocationBean;
import com.ht.map_display.data.HtMapModelBean;
import com.ht.map_display.imp.fenmap.helper.ViewHelperNav;
import com.ht.map_display.imp.fenmap.util.FMapUtil;
import com.ht.map_display.imp.fenmap.util.FileMapUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds state that animation and floor-switch callbacks read and change later, above all
 * now_position, orgin and the layer fields.
 */
public class FenMapDelegate implements MapService<FMMapView>, OnFMMapInitListener, OnFMMapThemeListener {
    private FMMap mFMMap;
    private FMMapView mapView;
    private NavService navService;
    private String tag = "FenMapDelegate";
    private FMLocationLayer mLocationLayer;
    private FMFacilityLayer mFacilityLayer;
    private FMModelLayer mModelLayer;
    /**
     * The single location marker. drawPoint creates it on first use and then reuses it; its group
     * id decides when it is visible.
     */
    private FMLocationMarker mHandledMarker;
    private HtMapLocationBean now_position;//地图上当前的位置

    private HtMapLocationBean afterPosition;//上次移动地图中心时的位置
    private float orgin;//记录当前位置图标的朝向角度
    /**
     * Measured in map coordinate units. afterAnimation compares it with the distance between
     * afterPosition and now_position.
     */
    private float need_move_distance = 20;//超过该距离时移动地图中心

    private GroupChangeListener listener;
    /**
     * One image layer per floor, keyed by group id and filled in initMapLayer. drawPicMark looks
     * up the layer by the location's group id.
     */
    private HashMap<Integer, FMImageLayer> mImageLayers = new HashMap<Integer, FMImageLayer>();

    private FMLineLayer mLineLayer = null;

    private long last_rotate_map_time = 0;//上次旋转地图的时间

    private boolean isOpen_nav = true;

    /**
     * 0 keeps the fixed heading default_orgin, 1 follows the device heading and 2 leaves rotation
     * free. updateGroup resets it to 0.
     */
    private int persion_following_type = 0;//角度和定位跟随

    private boolean draw_orbit = false;

    /**
     * Set by onMapInitSuccess and cleared by onMapInitFailure. Fixes, floor changes and view-mode
     * changes are ignored while it is false.
     */
    private boolean MAP_INIT_SUCCESS = false;

    private int group_id;

    private boolean isOpen_clickPoint = true;//开启点击事件

    /**
     * Heading in degrees used for following type 0 and for the initial map rotation.
     */
    private float default_orgin = 31;
    /**
     * Updated in beforeGroupChanged when the user's floor is left, and restored when the user's
     * floor is shown again.
     */
    private float position_zoomlevel = 18.13f;//定位所在楼层的地图缩放比例
    private float position_maxlevel = 21;

    private MapLanguage mapLanguage = MapLanguage.LANGUAGE_CN;

    private MapClickListener mapClickListener;
    private MapLoadListener mapLoadListener;

    /**
     * The lower bound of the zoom range and the zoom used for whole-floor views; map_center_level
     * is used when centering on a picked location.
     */
    private float map_full_level = 16.25f;
    private float map_center_level = 17.9f;
    private boolean isDestory = false;
    /**
     * Set through setMapInMethod. While it is 1, updateMarker ignores every fix.
     */
    private int map_move_type = 0;//地图的初始加载方式 0为中心点加载 1为直接定位加载
    private int last_map_move_type = 0;//上一次的加载方式

    /**
     * Default camera center, used when the floor in focus is not the user's floor and after the
     * theme loads.
     */
    private FMMapCoord centerCoord = new FMMapCoord(13502767.9540, 3657680.8009);

    /**
     * Registers itself for the init and theme callbacks, so the map becomes usable only once
     * onMapInitSuccess arrives later.
     */
    public FenMapDelegate(FMMapView mFMMapView, int language) {
        this.mapView = mFMMapView;
        this.isDestory = false;
        // The factory passes the map language (MapLanguage mode); the floor starts at 1.
        this.group_id = 1;
        // Only the exact LANGUAGE_EN mode selects English; any other value, including unknown
        // ones, falls back to Chinese.
        this.mapLanguage = language == MapLanguage.LANGUAGE_EN.getMode() ? MapLanguage.LANGUAGE_EN : MapLanguage.LANGUAGE_CN;
        this.mFMMap = mFMMapView.getFMMap();
        this.mFMMap.setOnFMMapInitListener(this);
        this.mFMMap.setOnFMMapThemeListener(this);
        Log.e(tag,"fenMap init:"+mFMMap);
        navService = new FenMapNav(mFMMapView);
    }

    @Override
    public FMMapView getMapView() {
        return mapView;
    }

    /**
     * Valid types are 0 (fixed heading default_orgin), 1 (follow the device heading) and 2 (free:
     * a running rotation stops). The new type is stored even when there is no position yet; false
     * is then returned, and the type takes effect on the next fix.
     */
    @Override
    public boolean setFirstPersonFollowing(int persion_following_type) {
        if (isDestory)
            return false;

        if (persion_following_type == this.persion_following_type) {
            Log.i("maptest", "1");
            return false;
        }
        this.persion_following_type = persion_following_type;

        if (now_position == null) {
            Log.i("maptest", "2");
            return false;
        }

        // Types 0 and 1 bring the user back into view. If the user is on another floor, the map
        // switches floor with recentering and a zoom fix; otherwise it centers in place and turns
        // to the heading that fits the type.
        if (this.persion_following_type < 2) {
            if (mFMMap.getFocusGroupId() != now_position.getGroupId()) {
                clearMarks();
                Log.i("maptest", "3");
                switchFloor(now_position.getGroupId(), null, true, true);
            } else {
                mFMMap.moveToCenter(FMapUtil.getFMLocation4HtLocation(now_position).getCoord(), false);
                switch (this.persion_following_type) {
                    case 0:
                        rotateMap(default_orgin, true);
                        break;
                    case 1:
                        rotateMap(orgin, true);
                        break;
                    case 2:
                        stopRotateMapAnim();
                        break;
                }
            }
        } else {
            stopRotateMapAnim();
        }
        // Resets the recenter reference to the current position, so that distance for the next
        // animated fix is measured from here.
        updateOldPosition();
        return true;
    }

    /**
     * Looks up the shared named rotation animation. The lookup gives null before it is first
     * created or after it is destroyed.
     */
    private void stopRotateMapAnim() {
        FMValueAnimation animation = FMAnimationFactory.getFactory().
                getFMValueAnimation("rotateWithAnim");
        if (animation != null && animation.isAnimating()) {
            animation.stop();
        }
    }

    /**
     * Same as stopRotateMapAnim, but for the marker slide used by updateMarker.
     */
    private void stopUpdatePositionAnim() {
        FMValueAnimation animation = FMAnimationFactory.getFactory().
                getFMValueAnimation("updatePositionWithAnim");
        if (animation != null && animation.isAnimating()) {
            animation.stop();
        }
    }

    /**
     * 更新地图图标的位置
     *
     * @param position
     */

    @Override
    public void updateMapLocationPosition(HtMapLocationBean position, boolean is_open_anim) {
        if (isDestory)
            return;
        // Fixes that arrive before init are dropped, not queued.
        if (MAP_INIT_SUCCESS) {
            // Rejects null and NaN positions and any x or y of 10 or less. For example, (5, 300)
            // is dropped. getPosition must not be null.
            if (position == null || Double.isNaN(position.getPosition().getX()) ||
                    Double.isNaN(position.getPosition().getY()) ||
                    position.getPosition().getX() <= 10 || position.getPosition().getY() <= 10)
                return;
            // The trail is drawn before updateMarker replaces now_position, so each line runs from
            // the previous fix to this one.
            if (draw_orbit) {
                drawLine(position, is_open_anim);//绘制轨迹
            }
            updateMarker(position);

        }
    }

    private double distance(HtMapLocationBean position1, HtMapLocationBean position2) {
        if (position1 == null || position2 == null)
            return Integer.MAX_VALUE;
        double sumOfSquares = Math.pow(position1.getPosition().getX() - position2.getPosition().getX(), 2) +
                Math.pow(position1.getPosition().getY() - position2.getPosition().getY(), 2)
                + Math.pow(position1.getPosition().getZ() - position2.getPosition().getZ(), 2);
        return Math.sqrt(sumOfSquares);
    }

    /**
     * 更新marker的位置
     */

    private void updateMarker(HtMapLocationBean position) {
        if (map_move_type == 1) {//当上次初始化是以直接定位点加载时，不响应任何更新程序
            return;
        } else if (map_move_type == 0 && last_map_move_type == 1) {//当新的更新对比旧的更新，出现地图加载方式变换时，改变地图位置
            Log.i("maptest", "来了");
            // A fix on another floor takes the last known heading before it is drawn.
            if (position.getGroupId() != mFMMap.getFocusGroupId()) {
                position.setOrgin(orgin);
            }
            drawPoint(position);
            now_position = position;
            last_map_move_type = 0;
            switchFloor(position.getGroupId(), null, true, false);
        }
        // On the same floor as the last fix, the marker slides there over 500 ms. Otherwise it
        // jumps and the floor changes.
        if (now_position != null && now_position.getGroupId() == position.getGroupId()) {
            FMValueAnimation animation = FMAnimationFactory.getFactory().
                    getFMValueAnimation("updatePositionWithAnim");
            // The listener captures this call's position. afterAnimation destroys the animation,
            // so the next fix creates a new one whose listener captures the new position.
            if (animation == null) {
                animation = FMAnimationFactory.getFactory().
                        createFMValueAnimation("updatePositionWithAnim");
                animation.setInterpolator(new FMLinearInterpolator());
                animation.setDuration(500);
                animation.setOnFMAnimationListener(new FMAnimation.OnFMAnimationListener() {
                    @Override
                    public void beforeAnimation(String name) {

                    }

                    @Override
                    public void afterAnimation(String name) {
                        FMAnimationFactory.getFactory().destroyFMValueAnimation(name);
                        // Only after the slide ends does the new bean become now_position; during
                        // the slide, frames move the old bean.
                        now_position = position;
                        if (mFMMap.getFocusGroupId() == position.getGroupId()) {
                            // Recenters only after the marker has moved more than
                            // need_move_distance from afterPosition, then makes the current
                            // position the new reference.
                            if (distance(afterPosition, now_position) > need_move_distance) {
                                mFMMap.moveToCenter(FMapUtil.getFMLocation4HtLocation(now_position).getCoord(), true);
                                updateOldPosition();
                            }

                            if (persion_following_type == 1) {
                                rotateMap(orgin, true);
                            }
                        }
                        drawPoint(position);
                    }

                    @Override
                    public void updateAnimationFrame(String name, Object oldValue, Object newValue) {
                        // Each frame writes the interpolated coordinate straight into
                        // now_position's position object and redraws the marker.
                        FMMapCoord coord = (FMMapCoord) newValue;
                        now_position.getPosition().setX(coord.x);
                        now_position.getPosition().setY(coord.y);
                        now_position.getPosition().setZ(coord.z);
                        drawPoint(now_position);
                    }
                });
            }
            // While a slide is running, further fixes on the same floor are dropped, not queued.
            if (animation.isAnimating()) {
                return;
            }
            animation.ofPosition(FMapUtil.getFMLocation4HtLocation(now_position).getCoord(), FMapUtil.getFMLocation4HtLocation(position).getCoord());
            animation.start();
        } else {
            // No earlier fix, or a floor change: the marker is placed at once and switchFloor
            // moves the map without fixing its zoom.
            if (position.getGroupId() != mFMMap.getFocusGroupId()) {
                position.setOrgin(orgin);
            }
            drawPoint(position);
            now_position = position;
            switchFloor(position.getGroupId(), null, true, false);
        }

    }

    /**
     * 更新afterPosition的值
     */

    private void updateOldPosition() {
        // Copies the coordinates into a new bean, so later frame updates to now_position leave
        // afterPosition unchanged. now_position must not be null.
        HtMapLocationBean.HtMapPosition copy = new HtMapLocationBean.HtMapPosition(now_position.getPosition().getX()
                , now_position.getPosition().getY(), now_position.getPosition().getZ());
        afterPosition = new HtMapLocationBean(copy);
    }

    /**
     * The marker is shown only while its floor is the one in focus.
     */
    private void drawPoint(HtMapLocationBean position) {
        if (mHandledMarker == null) {
            mHandledMarker = ViewHelperNav.buildLocationMarker(mapView.getContext(), position.getGroupId(), FMapUtil.getFMLocation4HtLocation(position).getCoord(), orgin);
            mLocationLayer.addMarker(mHandledMarker);
        } else {
            mHandledMarker.updateAngleAndPosition(position.getGroupId(), this.orgin, FMapUtil.getFMLocation4HtLocation(position).getCoord());
        }
        mHandledMarker.setVisible(mFMMap.getFocusGroupId() == position.getGroupId());
    }


    /**
     * The map angle is 360 minus the heading. Example: map angle 350 gives new_angle 10. A target
     * of 200 gives dis -190, so it becomes -160 and the offset is 170; the map animates for
     * 170/15*300 = 3400 ms from 350 to 520. Differences of 30 or less are ignored.
     */
    private void rotateMap(float orgin, boolean is_open_anim) {
        float new_angle = 360 - mFMMap.getRotateAngle() % 360;//对比旧角度的微量数值
        float dis = new_angle - orgin;
        if (Math.abs(dis) > 30) {
            // Unwraps the target by a full turn so the map takes the shorter direction. Example:
            // new_angle 350 and a target of 5 give dis 345, so the target becomes 365 and the
            // offset is -15.
            if (dis > 180) {
                orgin += 360;
            } else if (dis < -180) {
                orgin -= 360;
            }

            float offset_dis = new_angle - orgin;
            // After unwrapping, small turns are made only if the last turn was at least 5 s ago.
            // In the example above, -15 then gives a 300 ms turn.
            if (Math.abs(offset_dis) < 30 && System.currentTimeMillis() - last_rotate_map_time < 5 * 1000) {
                return;
            }
            last_rotate_map_time = System.currentTimeMillis();
            int anim_time = (int) (Math.abs(offset_dis) / 15 * 300);

            // Rotation needs now_position even without animation, yet last_rotate_map_time is
            // updated either way.
            if (now_position != null) {
                if (is_open_anim) {
                    rotateWithAnim(FMapUtil.getFMLocation4HtLocation(now_position), anim_time, 360 - orgin, 360 - new_angle);
                }else {
                    mFMMap.setRotateAngle(360 - orgin);
                }
            }
        }
    }

    /**
     * Draws one two-point line per fix, from now_position to the new fix, reusing the POINTS list
     * after clearing it. Each line is added to orbit so removeOrbit can take it away.
     */
    private void drawLine(HtMapLocationBean position, boolean is_open_anim) {
        if(now_position==null){
            return;
        }
        addLineLayer();
        if (this.POINTS == null) {
            this.POINTS = new ArrayList<>();
        } else {
            this.POINTS.clear();
        }
        this.POINTS.add(FMapUtil.getFMLocation4HtLocation(now_position).getCoord());
        this.POINTS.add(FMapUtil.getFMLocation4HtLocation(position).getCoord());
        FMLineMarker lineMarker = buildLineMarker(POINTS, is_open_anim);
        mLineLayer.addMarker(lineMarker);
        orbit.add(lineMarker);
    }

    /** The trail's lines; the route line shares their layer and stays. */
    private final ArrayList<FMLineMarker> orbit = new ArrayList<>();

    /**
     * Removes only the markers recorded in orbit and leaves other lines in the layer.
     */
    private void removeOrbit() {
        for (FMLineMarker m : orbit) {
            mLineLayer.removeMarker(m);
        }
        orbit.clear();
    }

    private ArrayList<FMMapCoord> POINTS;
    // 两个点之间的线
    private FMLineMarker buildLineMarker(ArrayList<FMMapCoord> coords, boolean is_open_anim) {
        ArrayList<FMSegment> lineSegmentList = new ArrayList<>(1);
        lineSegmentList.add(new FMSegment(mFMMap.getFocusGroupId(), coords));
        // 构建线marker
        FMLineMarker lineMarker = new FMLineMarker(lineSegmentList);
        // 设置线类型
        lineMarker.setLineType(FMLineMarker.FMLineType.FMLINE_FULL);
        // 设置线模式
        lineMarker.setLineMode(FMLineMarker.FMLineMode.FMLINE_PLANE);
        // 设置线宽
        lineMarker.setLineWidth(0.5f);
        // 设置线颜色
        lineMarker.setLineFillColor(is_open_anim ? Color.BLUE : Color.RED);
        // 设置线深度模式
        lineMarker.setDepthMode(FMLineMarker.FMLineDepthMode.FMLINE_DEPTH_ALAWYS_PASS);
        return lineMarker;
    }

    @Override
    public void setDrawOrbit(boolean draw_orbit) {
        if (isDestory)
            return;

        this.draw_orbit = draw_orbit;
        // Turning trails off empties the whole line layer.
        if (!this.draw_orbit && mLineLayer != null) {
            mLineLayer.removeAll();
        }

    }


    /**
     * 切换楼层
     *
     * @param floor
     */

    @Override
    public boolean updateGroup(int floor) {
        // Returns false when destroyed or before init, and true when the floor is already in
        // focus.
        if (isDestory)
            return false;
        if (!MAP_INIT_SUCCESS)
            return false;
        if (mFMMap.getFocusGroupId() == floor) {//如果楼层没有变化
            return true;
        }
        // Any manual floor change drops back to following type 0.
        persion_following_type = 0;//全景模式
        if (mHandledMarker != null) {
            mHandledMarker.setVisible(floor == mHandledMarker.getGroupId());
        }
        if (floor == mFMMap.getFocusGroupId()) {
            return false;
        }

        // The listener hears groupChange here and again from afterGroupChanged in switchFloor.
        if (listener != null) {
            if (mHandledMarker != null) {
                mHandledMarker.setVisible(floor == mHandledMarker.getGroupId());
            }
            listener.groupChange(floor);
        }

        if (now_position != null) {
            if (draw_orbit) {
                if (mLineLayer != null) {
                    removeOrbit();
                }
            }
            // Back on the user's floor, afterPosition is cleared so the next animated fix
            // recenters: distance then returns Integer.MAX_VALUE.
            if (now_position.getGroupId() == floor) {//加载的楼层和用户当前的楼层相同时
                switchFloor(floor, new Runnable() {
                    @Override
                    public void run() {
                        afterPosition = null;//更新地图初始的位置
                    }
                }, true, true);
            } else {
                // On any other floor, group_id is recorded and trail lines are removed after the
                // switch.
                switchFloor(floor, new Runnable() {
                    @Override
                    public void run() {
                        group_id = floor;
                        if (mLineLayer != null) {
                            removeOrbit();
                        }
                    }
                }, true, true);
            }
        } else {
            switchFloor(floor, new Runnable() {
                @Override
                public void run() {
                    group_id = floor;
                    if (mLineLayer != null) {
                        removeOrbit();
                    }
                }
            }, true, true);
        }
        return true;
    }


    @Override
    public void clearMarks() {
        if (isDestory)
            return;
        // Only deselects the last picked node; mNode keeps pointing at it.
        if (mNode != null) {
            mNode.setSelected(false);
        }
    }

    @Override
    public void setMapLanguage(MapLanguage language) {
        if (isDestory)
            return;
        mapLanguage = language;
        // The CN mode shows the NAME label field; every other language shows ENAME.
        if (language.getMode() == MapLanguage.LANGUAGE_CN.getMode()) {
            mFMMap.setMapLanguage(FMLableField.NAME);
        } else {
            mFMMap.setMapLanguage(FMLableField.ENAME);
        }
    }

    @Override
    public void setGroupChangeListener(GroupChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public <N extends BaseModuleService> N getModuleService(Class<N> clazz) {
        Object obj = null;
        // NavService is the only class that resolves; any other class gives null through an
        // unchecked cast.
        if (clazz == NavService.class) {
            obj = navService;
        }
        return (N) obj;
    }

    /**
     * 移动地图中心点到某一点位
     *
     * @param location
     */

    @Override
    public void moveToCenter(final HtMapLocationBean location, final boolean is_open_anim) {
        if (isDestory)
            return;
        // The switch neither recenters nor fixes the zoom. The runnable then zooms to
        // map_center_level and centers on the location, at once if the floor is already in focus.
        final FMGeoCoord geoCoord = FMapUtil.getFMLocation4HtLocation(location);
        switchFloor(geoCoord.getGroupId(), new Runnable() {
            @Override
            public void run() {
                mFMMap.setZoomLevel(map_center_level, true);
                Log.i("maptest", "here");
                mFMMap.moveToCenter(geoCoord.getCoord(), false);
            }
        }, false, false);

    }

    @Override
    public void setMapInMethod(int method) {
        // Setting 1 marks both fields. A later 0 leaves last_map_move_type at 1, so the next fix
        // in updateMarker takes the one-time jump branch and resets it to 0.
        map_move_type = method;
        if (map_move_type == 1) {
            last_map_move_type = 1;
        }
    }

    @Override
    public String getVersion() {
        // The two literals differ, so the result is "MR8".
        return "M" + ("debug".equals("release") ? "D" : "R") + "8";
    }

    @Override
    public boolean change23D(boolean is_3d) {
        if (isDestory)
            return false;
        // Before init nothing changes and false is returned.
        if (MAP_INIT_SUCCESS) {
            mFMMap.setFMViewMode(is_3d ? FMViewMode.FMVIEW_MODE_3D : FMViewMode.FMVIEW_MODE_2D);
        }
        return MAP_INIT_SUCCESS;
    }

    @Override
    public void setMapClickListener(MapClickListener mapClickListener) {
        this.mapClickListener = mapClickListener;
    }

    @Override
    public void setMapLoadListener(MapLoadListener mapLoadListener) {
        this.mapLoadListener = mapLoadListener;
    }

    @Override
    public void onMapInitSuccess(String path) {
        MAP_INIT_SUCCESS = true;
        mFMMap.hiddenCompass();//隐藏指南针 这个设置一定要在地图加载成功后
        // The zoom range is set before the zoom, so map_full_level lies inside the allowed range.
        mFMMap.setZoomLevelRange(map_full_level, position_maxlevel);
        mFMMap.setZoomLevel(map_full_level, true);
        // The negative heading is the map-angle form; rotateMap writes the same value as 360 minus
        // the heading.
        mFMMap.setRotateAngle(-default_orgin);
        mFMMap.setFocusByGroupId(2, null);//默认是一楼展示
        // Layers are built before the theme loads, and the theme's result arrives in onSuccess or
        // onFailure.
        initMapLayer();
        mapView.getFMMapGestureEnableController().setEnableMapRotate(true);
        mFMMap.loadThemeById(FileMapUtils.DEFAULT_THEME_ID);

        Log.d("map_library", "map init success.");
        if (isOpen_nav)
            navService.navinit();

    }

    @Override
    public void onMapInitFailure(String path, int errorCode) {
        // Init failure is reported to the load listener, if one is set, and leaves the map
        // unusable.
        MAP_INIT_SUCCESS = false;
        if (mapLoadListener != null) {
            mapLoadListener.loadFailure();
        }
        Log.e("map_library", "map init failure:" + path + ",error_code:" + errorCode);
    }

    @Override
    public boolean onUpgrade(FMMapUpgradeInfo fmMapUpgradeInfo) {
        // When an upgrade is needed, the stored default theme directory is deleted before the
        // download starts. The same flag is returned.
        boolean isNeed = fmMapUpgradeInfo.isNeedUpgrade();
        Log.i("mapupdate", isNeed + "");

        if (isNeed) {
            File dir = new File(FileMapUtils.getDefaultThemePath(getMapView().getContext()));
            if (dir.exists()) {
                deleteDirWithFile(dir);
            }
            mFMMap.upgrade(fmMapUpgradeInfo, new OnFMDownloadProgressListener() {
                @Override
                public void onCompleted(String path) {
                    Log.e("onUpgrade", "download completed...");
                }

                @Override
                public void onProgress(long downloadSize, long totalSize) {
                    Log.i("onUpgrade", "下载中，已下载" + downloadSize + "/" + totalSize * 100 + "%");
                }

                @Override
                public void onFailure(String message, int errorCode) {
                    Log.e("onUpgrade", FMErrorMsg.getErrorMsg(errorCode));
                }

            });
        }
        return isNeed;
    }

    @Override
    public void onSuccess(String path) {
        // Theme load success. Centering on centerCoord happens only when a load listener is set
        // and the load mode is not 1.
        if (mapLoadListener != null) {
            mapLoadListener.loadSuccess();
            if (map_move_type != 1) {
                mFMMap.moveToCenter(centerCoord, false);
            }
        }
    }

    @Override
    public void onFailure(String path, int errorCode) {

    }

    /**
     * 递归删除指定目录下的文件和文件夹
     *
     * @param dir 要删除的目录
     */
    private void deleteDirWithFile(File dir) {
        // Deletes depth-first: files and subdirectories go before the directory itself, since a
        // directory must be empty before it can be deleted.
        if (dir == null || !dir.exists() || !dir.isDirectory()) {
            return;
        }
        for (File file : dir.listFiles()) {
            if (file.isFile()) {
                file.delete(); // 删除所有文件
            } else if (file.isDirectory()) {
                deleteDirWithFile(file); // 递规的方式删除文件夹
            }
        }
        dir.delete();// 删除目录本身
    }

    private void initMapLayer() {
        // For each floor it adds the model layer and the facility layer with click listeners, plus
        // a new image layer stored by group id. mModelLayer and mFacilityLayer end up holding the
        // last floor's layers.
        int groupSize = mFMMap.getFMMapInfo().getGroupSize();
        for (int i = 0; i < groupSize; ++i) {
            int gid = mFMMap.getMapGroupIds()[i];
            mModelLayer = mFMMap.getFMLayerProxy().getFMModelLayer(gid);
            //添加模型节点的回调
            mModelLayer.setOnFMNodeListener(mOnModelCLickListener);
            mFMMap.addLayer(mModelLayer);
            mFacilityLayer = mFMMap.getFMLayerProxy()
                    .getFMFacilityLayer(gid);
            if (mFacilityLayer != null) {
                mFacilityLayer.setOnFMNodeListener(mOnFacilityClickListener);
            }
            mFMMap.addLayer(mFacilityLayer);

            FMImageLayer layer = mFMMap.getFMLayerProxy().createFMImageLayer(gid);
            mFMMap.addLayer(layer);
            mImageLayers.put(gid, layer);
        }
        // The location layer is shared by all floors; drawPoint adds the marker to it.
        mLocationLayer = mFMMap.getFMLayerProxy().getFMLocationLayer();
        if (mLocationLayer != null) {
            mFMMap.addLayer(mLocationLayer);
        }

        mFMMap.setFMViewMode(FMViewMode.FMVIEW_MODE_2D);
    }

    private void addLineLayer() {
        // Created and added only once; later calls reuse it.
        if (mLineLayer == null) {
            mLineLayer = mFMMap.getFMLayerProxy().getFMLineLayer();
            mFMMap.addLayer(mLineLayer);
        }
    }

    @Override
    public void clickModulePosition(final FMNode node) {
        if (isDestory)
            return;
        // Ignored when no click listener is set or clicks are off.
        if (mapClickListener == null || !isOpen_clickPoint) {
            return;
        }
        // Only nodes whose type code is 16 pass, the same check as in the node click listeners.
        if (node.getFMNodeType() != 16) {
            return;
        }
        // A place picked from a list may lie on another floor: the map goes there first.
        switchFloor(((FMModel) node).getGroupId(), null, false, false);
        // clickModule runs at once, not after the floor switch has finished.
        clickModule(node);
    }

    private void clickModule(FMNode node) {
        // The previous node is deselected first. The early returns below still leave it deselected
        // while mNode keeps pointing at it.
        if (mNode != null) {
            mNode.setSelected(false);
        }
        // Facilities skip the report below and are only selected.
        if (!(node instanceof FMFacility)) {
            final FMModel model = (FMModel) node;
            if (TextUtils.isEmpty(model.getName()) && TextUtils.isEmpty(model.getEname())) {
                return;
            }
            // Data types listed in filterArr produce no report or selection.
            if (filter(String.valueOf(model.getDataType())))
                return;
            final HtMapLocationBean location =
                    FMapUtil.getHtLocation4FMLocation(model.getCenterMapCoord(), model.getGroupId(),
                            0);
            // The name is taken in the current map language, using both the Chinese and English
            // names.
            location.setName(FMapUtil.getRightString(model.getName(), model.getEname(), mapLanguage ==
                    MapLanguage.LANGUAGE_CN));


            // Builds a flat string map that is serialized with Gson and passed to the listener
            // together with the bean and location. The fields without a value are sent as empty
            // strings.
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("fid", model.getFID());
            map.put("unid", "");
            map.put("name", model.getName());
            map.put("ename", model.getEname());
            map.put("typeId", "" + (model.getDataType()));
            map.put("centerX", (model.getCenterMapCoord().x) + "");
            map.put("centerY", (model.getCenterMapCoord().y) + "");
            map.put("centerZ", (model.getCenterMapCoord().z) + "");
            map.put("clienttype", "2");
            map.put("currentX", "");
            map.put("currentY", "");
            map.put("currentZ", "");
            map.put("groupid", "" + (model.getGroupId()));
            map.put("groupname", "");
            map.put("venueuuid", "e7d31e40-b88e-40ce-b000-f18012c4d567");
            map.put("venuename", "示例场馆");
            mapClickListener.clickItem(new HtMapModelBean(
                    model.getFID(),location.getName(), model.getDataType())
                    , location, new Gson().toJson(map));
            model.setSelected(true);
            Log.i("maptest", "here");
            // Centers on the picked place with animation, without changing the zoom.
            mFMMap.moveToCenter(model.getCenterMapCoord(), true);
        }

        node.setSelected(true);
        mNode = node;
    }

    /**
     * Returns true once the map is live, so the click counts as handled even when it is ignored;
     * after destory it returns false.
     */
    public OnFMNodeListener mOnModelCLickListener = new OnFMNodeListener() {
        @Override
        public boolean onClick(FMNode fmNode) {
            if (isDestory)
                return false;
            if ((mapClickListener == null || !isOpen_clickPoint)) {
                return true;
            }
            if (fmNode.getFMNodeType() == 16) {
                clickModule(fmNode);
            }
            return true;
        }

        @Override
        public boolean onLongPress(FMNode fmNode) {
            return false;
        }
    };

    /**
     * Same handling as the model listener, attached to the facility layers.
     */
    private OnFMNodeListener mOnFacilityClickListener = new OnFMNodeListener() {
        @Override
        public boolean onClick(FMNode fmNode) {
            if (isDestory)
                return false;
            if ((mapClickListener == null || !isOpen_clickPoint)) {
                return true;
            }
            if (fmNode.getFMNodeType() == 16) {
                clickModule(fmNode);
            }
            return true;
        }

        @Override
        public boolean onLongPress(FMNode fmNode) {
            return false;
        }
    };

    private FMNode mNode;

    /**
     * Data-type codes for which clicks are ignored; matched by exact string equality.
     */
    static String[] filterArr = {"130100", "140101", "120300", "200110", "120200", "200100",
            "130300", "130200", "210601", "",
            "100000", "130201", "200013", "200209", "200111", "190600"
    };

    private static boolean filter(String dataType) {
        for (String str : filterArr) {
            if (str.equals(dataType))
                return true;
        }
        return false;
    }

    @Override
    public void updatePositionOrien(float orien) {
        if (isDestory)
            return;
        if (mHandledMarker == null)
            return;
        // Headings within 3 degrees of the current one are ignored. Example: at 90, a reading of
        // 92 is dropped while 94 is applied. Before the marker exists, readings are dropped and
        // orgin is unchanged.
        boolean isNeedUpdate = Math.abs(this.orgin - orien) > 3;
        if (isNeedUpdate) {
            mHandledMarker.updateAngle(orien);
            this.orgin = orien;
        }
    }

    @Override
    public void openClickPoint(boolean isOpen) {
        isOpen_clickPoint = isOpen;
    }

    @Override
    public void destory() {
        // The flag is set first, so later callbacks and public calls return early. mFMMap is then
        // null.
        isDestory = true;
        FMAnimationFactory.getFactory().destroyFMValueAnimation("rotateWithAnim");
        FMAnimationFactory.getFactory().destroyFMValueAnimation("updatePositionWithAnim");
        if (mFMMap != null) {
            Log.e(tag, "fenMap is not null:" + mFMMap);
            mFMMap.onDestroy();
            mFMMap = null;
        } else {
            Log.e(tag, "fenMap is null");
        }
    }

    @Override
    public void drawPicMark(HtMapLocationBean location) {
        // Only one picture marker exists at a time: every floor's image layer is cleared first.
        // The z coordinate is dropped. The floor's image layer must exist, which requires that
        // initMapLayer has run.
        clearPicMarks();
        FMMapCoord coord = new FMMapCoord(location.getPosition().getX(), location.getPosition().getY());
        FMImageMarker markerBlue = ViewHelperNav.buildImageMarker(
                mapView.getContext().getResources(), coord,
                R.mipmap.location_icon_1);
        mImageLayers.get(location.getGroupId()).addMarker(markerBlue);
    }

    @Override
    public void clearPicMarks() {
        for (FMImageLayer layer : mImageLayers.values()) {
            layer.removeAll();
        }
    }

    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().
                getDisplayMetrics().density;
        // Rounds to the nearest pixel. Example: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }

    private void switchFloor(final int floor, final Runnable doSomething, final boolean is_need_move_map, final boolean is_need_fix_map_size) {
        // Both named animations are halted before the focus changes.
        stopRotateMapAnim();
        stopUpdatePositionAnim();
        // When the floor is already in focus, only the runnable runs, with no zoom, move or
        // rotation.
        if (floor != mFMMap.getFocusGroupId()) {
            try {
                if (mHandledMarker != null) {
                    mHandledMarker.setVisible(floor == mHandledMarker.getGroupId());
                }
                mFMMap.setFocusByGroupId(floor, new OnFMSwitchGroupListener() {
                    @Override
                    public void beforeGroupChanged() {
                        // Saves the zoom when leaving the user's floor, so it can be restored on
                        // return.
                        if (now_position != null && now_position.getGroupId() == mFMMap.getFocusGroupId()) {
                            position_zoomlevel = mFMMap.getZoomLevel();
                        }
                    }

                    @Override
                    public void afterGroupChanged() {
                        if (listener != null) {
                            listener.groupChange(floor);
                        }

                        // The new floor takes the device heading under type 1 and the default
                        // heading otherwise, without animation.
                        if (persion_following_type != 1) {
                            rotateMap(default_orgin, false);
                        } else {
                            rotateMap(orgin, false);
                        }

                        // On the user's floor, floors 1 and 3 get the full view and others get the
                        // saved zoom. On any other floor the map shows the full view around
                        // centerCoord.
                        if (now_position != null && floor == now_position.getGroupId()) {
                            if (is_need_fix_map_size)//重新修复地图的大小
                                if (floor == 1 || floor == 3) {
                                    mFMMap.setZoomLevel(map_full_level, true);
                                } else {
                                    mFMMap.setZoomLevel(position_zoomlevel, true);
                                }
                            if (is_need_move_map)
                                mFMMap.moveToCenter(FMapUtil.getFMLocation4HtLocation(now_position).
                                        getCoord(), false);
                        } else {
                            if (is_need_fix_map_size)
                                mFMMap.setZoomLevel(map_full_level, true);
                            if (is_need_move_map)
                                mFMMap.moveToCenter(centerCoord, false);
                        }
                        // The runnable runs last, after the zoom and move.
                        if (doSomething != null)
                            doSomething.run();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (doSomething != null) {
            doSomething.run();
        }
    }

    /**
     * Static: every instance shares one flag. It is false only while the rotation animation runs.
     */
    private static boolean ROTATE_IS_FINISH = true;

    /**
     * Rotation uses one named animation that is shared and reused. Its interpolator and listener
     * are set only when it is first created; its duration is set for each turn. It does nothing
     * before the first render or for durations under 10 ms.
     */
    private void rotateWithAnim(final FMGeoCoord geoCoord, long dur,
                                float toAngle, float fromAngle) {
        if (mFMMap == null || !mFMMap.getMapFirstRenderCompleted() ||
                geoCoord == null || dur < 10)
            return;
        FMValueAnimation animation = FMAnimationFactory.getFactory().
                getFMValueAnimation("rotateWithAnim");
        if (animation == null) {
            animation = FMAnimationFactory.getFactory().
                    createFMValueAnimation("rotateWithAnim");
            animation.setInterpolator(new FMDecelerateInterpolator());
            animation.setOnFMAnimationListener(new FMAnimation.OnFMAnimationListener() {
                @Override
                public void beforeAnimation(String name) {
                    ROTATE_IS_FINISH = false;
                }

                @Override
                public void afterAnimation(String name) {
                    ROTATE_IS_FINISH = true;
                }

                @Override
                public void updateAnimationFrame(String name, Object oldValue, Object newValue) {
                    // Each frame's value is applied directly as the map angle, so the range runs
                    // between map-angle values.
                    mFMMap.setRotateAngle(((Double) newValue).floatValue());
                }
            });
        }
        // ROTATE_IS_FINISH is static, so every instance shares it. A running rotation is stopped so
        // that it restarts from the new range.
        if (!ROTATE_IS_FINISH) {
            animation.stop();
        }
        // Values run from fromAngle to toAngle, both in map-angle form.
        animation.setDuration(dur);
        animation.ofDouble(fromAngle, toAngle);
        animation.start();
    }

}
