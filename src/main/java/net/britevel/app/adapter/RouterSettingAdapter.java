/*
 * Shows a list of Router entries in a RecyclerView, one item_routersetting row per entry. The
 * constructor keeps the caller's list, or an empty one for null, and getItemCount reports its
 * size. onBindViewHolder fills a recycled holder with the router's name and IP, a mode label
 * picked from getRateLimit, and a status label and colour picked from getRouterStatus. The holder
 * looks up its views once when it is created, so binding only sets text and colours.
 */
package net.britevel.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.britevel.app.R;
import net.britevel.app.entiy.Router;

public class RouterSettingAdapter extends RecyclerView.Adapter<RouterSettingAdapter.TurnOverViewHolder> {
    private List<Router> routers;
    private Context mContext;
    private int lastPosition = 0;
    private OnSelectLinstener onSelectLinstener;

    public RouterSettingAdapter(Context context, List<Router> routers) {
        mContext = context;
        // A null list becomes an empty one, so getItemCount and binding never see null; a non-null
        // list is kept by reference, so the caller's later changes show after a notify call.
        if (routers == null) {
            this.routers = new ArrayList<>();
        } else {
            this.routers = routers;
        }
    }

    public void setOnSelectLinstener(OnSelectLinstener onSelectLinstener) {
        this.onSelectLinstener = onSelectLinstener;
    }


    @Override
    public TurnOverViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TurnOverViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_routersetting, parent, false));
    }


    @Override
    public void onBindViewHolder(TurnOverViewHolder holder, final int position) {

        holder.router_name.setText(routers.get(position).getRouterName());

        holder.router_ip.setText(routers.get(position).getRouterIp());
        // Rate limit 1 picks router_shopmodel and 0 picks router_freemodel; any other value sets
        // no text, so the view keeps whatever this recycled holder last showed.
        if (routers.get(position).getRateLimit()==1){
            holder.router_model.setText(mContext.getString(R.string.router_shopmodel));
        }else if (routers.get(position).getRateLimit()==0) {
            holder.router_model.setText(mContext.getString(R.string.router_freemodel));
        }

        // Status 1, 2 and 3 each set three things from one colour resource: the label's text
        // colour, the router_view background and the label string. Any other status changes none
        // of them.
        if (routers.get(position).getRouterStatus() == 2) {
            holder.item_alarmstatus.setTextColor(mContext.getResources().getColor(R.color.color_FFC801));
            holder.router_view.setBackgroundResource(R.color.color_FFC801);
            holder.item_alarmstatus.setText(mContext.getString(R.string.router_warm));
        } else if (routers.get(position).getRouterStatus() == 3) {
            holder.item_alarmstatus.setTextColor(mContext.getResources().getColor(R.color.color_EA3B44));
            holder.router_view.setBackgroundResource(R.color.color_EA3B44);
            holder.item_alarmstatus.setText(mContext.getString(R.string.router_error));
        } else if (routers.get(position).getRouterStatus() == 1) {
            holder.item_alarmstatus.setTextColor(mContext.getResources().getColor(R.color.color_01B891));
            holder.router_view.setBackgroundResource(R.color.color_01B891);
            holder.item_alarmstatus.setText(mContext.getString(R.string.router_normal));
        }

    }


    @Override
    public int getItemCount() {
        return routers.size();
    }

    class TurnOverViewHolder extends RecyclerView.ViewHolder {
        private TextView router_name, router_model, router_ip, item_alarmstatus;
        private View router_view;

        /**
         * Looks up the four text views and router_view once per holder, so onBindViewHolder can
         * reuse them on every rebind.
         */
        public TurnOverViewHolder(View itemView) {
            super(itemView);
            router_name = (TextView) itemView.findViewById(R.id.router_name);
            router_model = (TextView) itemView.findViewById(R.id.router_model);
            router_ip = (TextView) itemView.findViewById(R.id.router_ip);
            item_alarmstatus = (TextView) itemView.findViewById(R.id.item_alarmstatus);
            router_view = (View) itemView.findViewById(R.id.router_view);
        }
    }

    //点击选中的监听接口
    public interface OnSelectLinstener {
        public void select(int position);
    }
}
