/*
 * Receives callbacks from the native sensor source and turns them into heading and position
 * updates on the shared InertialNavigationLocation. Orientation callbacks clamp the tilt for the
 * vertical listener and compute the corrected heading, which is emitted at most once per throttle
 * window. Step callbacks pass the current position, the raw orientation and the north drift to the
 * native coordinate update, then publish the result. Relocation and swing callbacks go to the
 * delegate. Nothing moves until setPosition has supplied a starting position.
 */
package com.ht.location.imp.indoor.inertial;

import android.text.TextUtils;

import com.ht.location.data.LocationBean;
import com.ht.location.data.MercatorPositionBean;
import com.ht.location.data.remote.RoadBean;
import com.naviguy.dwelt.SensorsUtils.DWELTJNI;

import java.util.ArrayList;
import java.util.List;

/**
 * 惯导库传感器回调，更新方向与位置
 */
class InertialSensorListener implements com.naviguy.dwelt.SensorsUtils.a_2 {

    final InertialNavigationLocation navigation; //惯导
    /**
     * Two slots read in the orientation callback: when [0] is 1, the offset in [1] is added and
     * the angle is mirrored.
     */
    private float[] rotationParams;
    /**
     * Kept between callbacks; the step callback sends this value, not the corrected heading, to
     * the native update.
     */
    private float orientation;
    private float rawHeading;

    /**
     * @param navigation 惯导对象
     */
    InertialSensorListener(InertialNavigationLocation navigation) {
        this.navigation = navigation;
        rotationParams = new float[2];
    }

    /**
     * 需要重新定位
     */
    @Override
    public void a() {
        // Passes the library's relocation request to the delegate, which calls its listener if one
        // is set.
        navigation.delegate.needRelocation();
    }

    /**
     * @param isSwing : 摆动标志
     */
    @Override
    public void a(boolean isSwing) {
        navigation.delegate.setSwingFlag(isSwing);
    }


    /**
     * @param params : [0]:方向角,[1]:俯仰角
     */
    @Override
    public void a(float[] params) {

        if (params == null) return;
        if (params.length <= 0) return;


        if (navigation.verticalListener != null) {
            // Example: pitch -45.7 truncates to -45 and negates to 45, which lies inside 0..100
            // and halves to 22. If 22 differs from the stored bucket, the listener receives 44.
            // Any positive pitch clamps to 0.
            int vertical = -(int) params[1];
            if (vertical < 0) vertical = 0;
            if (vertical > 100) vertical = 100;
            vertical = vertical / 2;
            if (vertical != navigation.verticalValue) {
                navigation.verticalValue = vertical;
                navigation.verticalListener.deviceVertical(navigation.verticalValue * 2);
            }
        }

        rawHeading = params[0];
        // Java % keeps the sign, so a negative raw value stays negative here.
        orientation = rawHeading % 360;
        if (rotationParams[0] != 0) if (rotationParams[0] == 1.0f) {
            orientation += rotationParams[1];
            orientation %= 360;
            orientation = 360 - orientation;
            orientation %= 360;
        }
        // Example: orientation 100, drift 10 and realOrientation 30 give (100+10-30)%360=80, so
        // the heading is 280. When the sum is 0, the heading comes out as 360, not 0.
        navigation.heading = 360 - (orientation + navigation.northDrift - navigation.realOrientation) % 360;

        // Throttle: the first callback only starts the timer. A later callback more than 100 ms
        // after that sends the heading and clears the timer, so the callback after it restarts the
        // timer. This expects a location listener to be set.
        if (navigation.orientationStartTime > 0) {
            if (System.currentTimeMillis() - navigation.orientationStartTime > 100) {
                navigation.orientationStartTime = 0;
                navigation.locationListener.updateOrien(navigation.heading);
            }
        } else if (navigation.orientationStartTime == 0) {
            navigation.orientationStartTime = System.currentTimeMillis();
        }
    }

    /**
     * 传感器事件，更新位置
     */
    @Override
    public void b() {
        // No step is applied before the first fix.
        if (navigation.positionXY == null) {
            return;
        }
        // Road-network path: only segments of the current group are kept, unpacked into parallel
        // arrays, and passed to the native update together with their count.
        if (navigation.roadConstraint && navigation.relocationEnabled) {
            List<RoadBean.RoadParameters> params = new ArrayList<>();
            for (int i = 0; i < navigation.roadParameters.size(); i++) {
                if (navigation.groupId == navigation.roadParameters.get(i).getGroupId()) {

                    // Each matching segment is copied field by field into a new object before its
                    // values are extracted.
                    RoadBean.RoadParameters tempPara = new RoadBean.RoadParameters();
                    tempPara.setStartX(navigation.roadParameters.get(i).getStartX());
                    tempPara.setStartY(navigation.roadParameters.get(i).getStartY());
                    tempPara.setEndX(navigation.roadParameters.get(i).getEndX());
                    tempPara.setEndY(navigation.roadParameters.get(i).getEndY());
                    tempPara.setGroupId(navigation.roadParameters.get(i).getGroupId());
                    tempPara.setId(navigation.roadParameters.get(i).getId());
                    tempPara.setWidth(navigation.roadParameters.get(i).getWidth());
                    tempPara.setUnit_x(navigation.roadParameters.get(i).getUnit_x());
                    tempPara.setUnit_y(navigation.roadParameters.get(i).getUnit_y());
                    params.add(tempPara);

                }
            }

            double[] uX = new double[params.size()];
            double[] uY = new double[params.size()];
            double[] sX = new double[params.size()];
            double[] sY = new double[params.size()];
            double[] eX = new double[params.size()];
            double[] eY = new double[params.size()];
            double[] id = new double[params.size()];
            double[] width = new double[params.size()];

            for (int i = 0; i < params.size(); i++) {

                uX[i] = params.get(i).getUnit_x();
                uY[i] = params.get(i).getUnit_y();
                sX[i] = params.get(i).getStartX();
                sY[i] = params.get(i).getStartY();
                eX[i] = params.get(i).getEndX();
                eY[i] = params.get(i).getEndY();
                id[i] = params.get(i).getId();
                // Half the width is passed, so a road 3.0 wide is sent as 1.5.
                width[i] = params.get(i).getWidth() / 2.0;

            }

            // The first two entries of the native result replace the shared position in place.
            double[] coords = DWELTJNI.UpdateCoor(navigation.positionXY, orientation, navigation.northDrift,
                    navigation.roadConstraint, uX, uY, sX, sY, eX, eY, id, width, params.size());
            navigation.positionXY[0] = coords[0];
            navigation.positionXY[1] = coords[1];

            if (navigation.locationListener != null) {
                // While stopped, the position keeps updating internally but nothing is published.
                if (!navigation.stopped) {
                    navigation.mercatorPosition = new MercatorPositionBean(navigation.positionXY[0], navigation.positionXY[1], 0, navigation.heading, navigation.groupId);
                    LocationBean bean = LocationBean.custom().mercatorPositionBean(navigation.mercatorPosition).build();
                    // The description is attached only when it is non-empty.
                    if (!TextUtils.isEmpty(navigation.positionDescribe)) {
                        bean.getMercatorPosition().setPositionDescribe(navigation.positionDescribe);
                    }
                    navigation.locationListener.updatePosition(bean, 4);

                    // Runs after each published update in this branch, so needJp repeats until a
                    // new fix moves lastPosition to within the threshold.
                    if (navigation.delegate.getGdDistance() >= (navigation.jpThreshold))
                        navigation.delegate.needJp();
                }
            }
        } else {
            // Without road data, the same two-element zero array is passed for every segment array
            // with a count of 0, and no jp distance check follows.
            double[] zeros = {0, 0};
            double[] coords = DWELTJNI.UpdateCoor(navigation.positionXY, orientation, navigation.northDrift,
                    navigation.roadConstraint, zeros, zeros, zeros, zeros, zeros, zeros, zeros, zeros, 0);
            navigation.positionXY[0] = coords[0];
            navigation.positionXY[1] = coords[1];
            if (navigation.locationListener != null) {
                if (!navigation.stopped) {
                    // Publishes the same way as the road branch: a new bean on each step with the
                    // current heading and group.
                    navigation.mercatorPosition = new MercatorPositionBean(navigation.positionXY[0], navigation.positionXY[1], 0, navigation.heading, navigation.groupId);
                    LocationBean bean = LocationBean.custom().mercatorPositionBean(navigation.mercatorPosition).build();
                    if (!TextUtils.isEmpty(navigation.positionDescribe)) {
                        bean.getMercatorPosition().setPositionDescribe(navigation.positionDescribe);
                    }
                    navigation.locationListener.updatePosition(bean, 4);
                }
            }

        }


    }
}
