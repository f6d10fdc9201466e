/*
 * Shows incoming user requests in a single row layout. Each row holds a service line, a customer
 * name and a vehicle line. The service line is "#" followed by the id, a dash, and the service
 * type, with the service type in bold. All three texts are shown in black when the device supports
 * the request's NFC service type, and in dark gray when it does not. Row clicks call the listener
 * passed to the constructor with the holder's current position.
 */
package com.pelvatia.Adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsatra.nfc_scanner.RalsatraNfcScanner;
import com.pelvatia.Models.UserRequest;
import com.pelvatia.OnListItemClickListener;
import com.pelvatia.R;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class RequestsListAdapter extends RecyclerView.Adapter<RequestsListAdapter.MyViewHolder> {

    /**
     * This is the number of characters before the service type that are not part of the id: "#"
     * plus " – ", which is 1 + 3.
     */
    private static final int COUNT_OTHER_SYMBOLS = 4;

    /**
     * Holders cast this to AppCompatActivity, which the constructor guarantees.
     */
    private Context context;
    private List<UserRequest> items;
    private OnListItemClickListener listener;

    public RequestsListAdapter(AppCompatActivity context,
                               List<UserRequest> items,
                               OnListItemClickListener listener){
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context)
                .inflate(R.layout.item_incoming, parent, false);
        return new MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        UserRequest item = items.get(position);
        holder.bindView(item);
    }


    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView serviceText;
        private TextView customerText;
        private TextView vehicleText;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.serviceText = itemView.findViewById(R.id.text_view_service);
            this.customerText = itemView.findViewById(R.id.text_view_user);
            this.vehicleText = itemView.findViewById(R.id.text_view_car);
            // The listener is called without a null check, so a row click needs a non-null
            // listener from the constructor.
            itemView.setOnClickListener(view ->
                    listener.onItemClick(view, getAdapterPosition()));
        }

        public void bindView(UserRequest bookingData){
            changeViewBySupportNfc(bookingData);
            serviceText.setText(createService(bookingData));
            customerText.setText(bookingData.getUserName());
            // Shows the year and then the model; String.format prints a null value as "null".
            vehicleText.setText(String.format("%s %s",bookingData.getCarYear(),bookingData.getCarModel()));
        }

        private void changeViewBySupportNfc(UserRequest bookingData) {
            boolean isSupportNfc = RalsatraNfcScanner.deviceSupportNfc((AppCompatActivity) context,
                    bookingData.getNfcServiceType());
            changeFiledColorByNfc(serviceText,isSupportNfc);
            changeFiledColorByNfc(customerText,isSupportNfc);
            changeFiledColorByNfc(vehicleText,isSupportNfc);
        }

        private void changeFiledColorByNfc(TextView filedData, boolean isSupportNfc) {
            // The NFC check here is the same one used by changeViewBySupportNfc, so all three
            // fields always share one color.
            int colorService = isSupportNfc ? android.R.color.black
                    : android.R.color.darker_gray;
            filedData.setTextColor(ContextCompat.getColor(context, colorService));
        }

        /**
         * Hours are not wrapped at 24, while minutes and seconds are wrapped at 60. For example,
         * 3,725,000 ms gives "01:02:05".
         */
        private String formatTime(long millis) {
            return String.format(Locale.US,
                    "%02d:%02d:%02d",
                    TimeUnit.MILLISECONDS.toHours(millis),
                    TimeUnit.MILLISECONDS.toMinutes(millis) % TimeUnit.HOURS.toMinutes(1),
                    TimeUnit.MILLISECONDS.toSeconds(millis) % TimeUnit.MINUTES.toSeconds(1));
        }

        // Bold span covers the service type after "#<id> – "
        private SpannableStringBuilder createService(UserRequest bookingData) {
            String id = bookingData.getId();
            String service = bookingData.getServiceType();
            // For example, id "42" and service "Wash" give "#42 – Wash". The bold span runs from 2
            // + 4 = 6 to 6 + 4 = 10, which covers exactly "Wash".
            int beginBold = id.length() + COUNT_OTHER_SYMBOLS;
            int endBold = beginBold + service.length();
            SpannableStringBuilder builder = new SpannableStringBuilder(String.format("#%s – %s", id, service));
            builder.setSpan(new StyleSpan(Typeface.BOLD), beginBold,
                    endBold, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            return builder;
        }
    }
}
