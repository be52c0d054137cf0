/*
 * Lists messages handed in through the launching Intent, showing each one as a title and a notice
 * in a ListView. onCreate reads the parcelable list stored under "msgList" into messages, and the
 * inner MessageAdapter reads that shared list for its count, items and rows. Each row picks
 * Chinese or English text from the device language.
 */
package com.evtevio.necc.view.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.navi.util.DeviceUtils;

import com.naviguy.necc.R;
import com.evtevio.necc.data.HbMessageInfoBean;

import java.util.ArrayList;

public class InfoMessageActivity extends AppCompatActivity {
    ArrayList<HbMessageInfoBean.MsgInfo> messages;

    /**
     * Closes the screen; the View argument is not used.
     */
    public void backAction(View v){
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_msg);

        ListView msgListView = findViewById(R.id.ac_info_msg_listview);

        // Must be set before the adapter is attached, since getCount and getView read messages
        // directly.
        messages = getIntent().getParcelableArrayListExtra("msgList");
        msgListView.setAdapter(new MessageAdapter());

    }

    class MessageAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, since rows have no identifier of their own.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Only new rows are inflated and get their two TextViews looked up into a ViewHolder;
            // recycled rows reuse the holder stored as the view's tag, which avoids repeated
            // findViewById calls.
            if (null == convertView){
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.cell_info_msg,null, true);

                holder.titleView = convertView.findViewById(R.id.cell_info_msg_title);
                holder.noticeView = convertView.findViewById(R.id.cell_info_msg_notice);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }

            // Language is checked per row: a Chinese device shows getTitle and getNoticeMessage,
            // any other shows getEntitle and getEnNoticeMessage.
            String title = DeviceUtils.isChinese(getApplicationContext()) ? messages.get(position).getTitle() : messages.get(position).getEntitle();
            String notice = DeviceUtils.isChinese(getApplicationContext()) ? messages.get(position).getNoticeMessage() : messages.get(position).getEnNoticeMessage();

            holder.titleView.setText(title);
            holder.noticeView.setText(notice);
            return convertView;
        }



        class ViewHolder{
            private TextView titleView;
            private TextView noticeView;
        }
    }


}
