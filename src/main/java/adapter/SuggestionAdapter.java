package adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.search.sug.SuggestionResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The places suggested for a search keyword: name over address; a tap hands the place on.
 */
public class SuggestionAdapter extends BaseAdapter {

    public interface OnSuggestionClickListener {
        void onSuggestionClick(SuggestionResult.SuggestionInfo info);
    }

    private final List<SuggestionResult.SuggestionInfo> data = new ArrayList<>();
    private OnSuggestionClickListener listener;

    public void setData(List<SuggestionResult.SuggestionInfo> suggestions) {
        data.clear();
        if (suggestions != null) {
            data.addAll(suggestions);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnSuggestionClickListener listener) {
        this.listener = listener;
    }

    public void setOnSuggestionClickListener(OnSuggestionClickListener listener) {
        setOnItemClickListener(listener);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public SuggestionResult.SuggestionInfo getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(parent.getContext());
            row.setOrientation(LinearLayout.VERTICAL);
            row.setPadding(32, 20, 32, 20);
            TextView name = new TextView(parent.getContext());
            name.setTextSize(16);
            row.addView(name);
            row.addView(new TextView(parent.getContext()));
        }
        final SuggestionResult.SuggestionInfo info = getItem(position);
        ((TextView) row.getChildAt(0)).setText(info.key);
        ((TextView) row.getChildAt(1)).setText(info.address);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSuggestionClick(info);
                }
            }
        });
        return row;
    }
}
