/*
 * Feeds a GridView with one cell per DailyReward, showing the reward's score and a "Day N" button
 * whose look follows the reward's status. Status 0 disables the button and any other value enables
 * it, while only status 2 gets the first colour pair. The adapter holds the caller's list itself,
 * so the owner changes statuses on the same objects and calls notifyDataSetChanged to redraw.
 */
package eth.ethereum.mining.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import eth.ethereum.mining.R;
import eth.ethereum.mining.model.DailyReward;

import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

public class DailyAdapter extends BaseAdapter {
    private  List<DailyReward> mDailyList;
    private LayoutInflater mLayoutInflater;
    public DailyAdapter(Context context, List<DailyReward> listDaily){
        mLayoutInflater = LayoutInflater.from(context);
        mDailyList = listDaily;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows no cells instead of failing.
        return mDailyList == null ? 0 : mDailyList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDailyList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell keeps the text, state and colours of the reward it last showed, so every
        // field below is set again on each call.
        if(convertView == null){
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_daily_reward, parent, false);
        }
        TextView textView = convertView.findViewById(R.id.txt_daily);
        FancyButton btnDaily = convertView.findViewById(R.id.btn_daily);
        DailyReward daily = mDailyList.get(position);
        textView.setText(daily.getScore() + "");
        btnDaily.setText("Day " + mDailyList.get(position).getDay());
        if(daily.getStatus() == 0){
            btnDaily.setEnabled(false);
        }else{
            btnDaily.setEnabled(true);
        }
        if(daily.getStatus() == 2){
                btnDaily.setBackgroundColor(Color.parseColor("#00b576"));
                btnDaily.setBorderColor(Color.parseColor("#39b589"));
        }else{
                btnDaily.setBackgroundColor(Color.parseColor("#e0e0e0"));
                btnDaily.setBorderColor(Color.parseColor("#bdbdbd"));
        }
        btnDaily.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        return convertView;
    }
}
