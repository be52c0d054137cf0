/*
 * Paints navigation cards at given positions and reports which card the user taps. drawCard copies
 * the given cards into this view's own list and requests a redraw. onDraw then paints each card as
 * a translucent dark rounded box holding a title, a divider line and a distance. Each card's x, y
 * and scale place and size every part. onTouchEvent hit-tests release events against the same list
 * and passes the first matching card to the callback set with setCb.
 */
package com.evtevio.necc.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.naviguy.necc.R;
import com.evtevio.necc.data.NavCardInfo;

import java.util.LinkedList;
import java.util.List;

public class NavCardView extends View {
    private static final String TAG = "NavCardView";

    private final int finalWidth = 240 * 3 / 4;
    /**
     * With integer arithmetic this is 180, the half-width of a card at scale 1. The height works
     * out to 50, since 201 / 4 truncates.
     */
    private int width = 240 * 3 / 4;
    private int height = 67 * 3 / 4;
    private Paint paint;
    private Context context;
    List<NavCardInfo> navCardInfos;


    public NavCardView(Context context) {
        super(context);
        this.context = context;
        paint = new Paint();
        navCardInfos = new LinkedList<>();
    }

    public NavCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        paint = new Paint();
        navCardInfos = new LinkedList<>();
    }

    private void drawLogo(Canvas canvas, Paint paint, NavCardInfo navCardInfo) {
        // One Paint is shared by every card, and the previous card leaves it white with a text
        // size. So colour, style and alpha are set again for each card.
        int color = Color.parseColor("#202D41");
        //设置填充颜色
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        //透明度
        paint.setAlpha(204);
        paint.setAntiAlias(true);

        //文字过长逻辑
        if (navCardInfo.getTitile().length() > 11) {
            navCardInfo.setTitile(navCardInfo.getTitile().substring(0, 11) + "...");
        }

        //画圆角背景
        canvas.drawRoundRect(new RectF(navCardInfo.getX() - (width * navCardInfo.getScale()), navCardInfo.getY() - navCardInfo.getScale() * 35, navCardInfo.getX() + (width * navCardInfo.getScale()), navCardInfo.getY() + navCardInfo.getScale() * 110), 5, 5, paint);
        //画文字
        paint.setColor(Color.WHITE);
        paint.setTextSize(navCardInfo.getScale() * 32);
        // The text starts (180/2+15)*scale, which is 105*scale, left of x. Its baseline is y+20
        // and does not scale.
        canvas.drawText(navCardInfo.getTitile(), navCardInfo.getX() - (width / 2 + 15) * navCardInfo.getScale(), navCardInfo.getY() + 20, paint);
        //画线
        canvas.drawLine(navCardInfo.getX() - (width - 5) * navCardInfo.getScale(), navCardInfo.getY() + navCardInfo.getScale() * 40,
                navCardInfo.getX() + (width - 5) * navCardInfo.getScale(),
                navCardInfo.getY() + navCardInfo.getScale() * 40, paint);

        //画距离
        paint.setTextSize(navCardInfo.getScale() * 25);
        // The distance is followed by the route_mi string and drawn at size 25*scale with its
        // baseline at y+80*scale.
        canvas.drawText(navCardInfo.getDistance() + context.getString(R.string.route_mi), navCardInfo.getX() - (width / 2 + 15) * navCardInfo.getScale(), navCardInfo.getY() + navCardInfo.getScale() * 80, paint);
    }

    public void drawCard(List<NavCardInfo> list) {
        // The list is cleared first, so a null or empty list removes every card. The list is
        // copied, but the card objects are shared with the caller.
        navCardInfos.clear();
        if (list != null && list.size() > 0) {
            navCardInfos.addAll(list);
        }
        Log.e(TAG, "draw-------->:" + navCardInfos.size());
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        for (int i = 0; i < navCardInfos.size(); i++) {
            NavCardInfo navCardInfo = navCardInfos.get(i);
            drawLogo(canvas, paint, navCardInfo);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        for (NavCardInfo navCardInfo : navCardInfos) {
            float scale = navCardInfo.getScale();
            // The hit box is x ± 80*scale and y - 35*scale to y + 80*scale, smaller than the drawn
            // card. The first match in list order wins. A card is chosen on release only.
            if (event.getAction() == MotionEvent.ACTION_UP && x > navCardInfo.getX() - 80 * scale && x < navCardInfo.getX() + 80 * scale && y < navCardInfo.getY() + 80 * scale && y > navCardInfo.getY() - scale * 35) {
                // With no callback set, a hit is still found and the loop stops, but nothing is
                // reported.
                if (selectCallback != null) {
                    selectCallback.select(navCardInfo);
                }
                break;
            }
        }
        // Every event is consumed, including ACTION_DOWN. This lets the view go on to receive the
        // ACTION_UP that selects a card.
        return true;
    }

    public interface NavCardSelect {
        void select(NavCardInfo navCardInfo);
    }

    NavCardSelect selectCallback;

    public void setCb(NavCardSelect cb) {
        selectCallback = cb;
    }

}
