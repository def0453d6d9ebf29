/*
 * Adapts a paginated list of Company records to cards. The endless-list base class holds the data
 * list and calls the my-prefixed hooks to create, bind and count rows. Binding sets the title,
 * loads the logo thumbnail and attaches a click handler that hands the tapped company to the
 * subclass.
 */
package app.veltevan.modules.companies;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.veltevan.R;
import app.veltevan.core.BaseActivity;
import app.veltevan.repo.model.Company;
import app.veltevan.utils.MyUtils;

import java.util.ArrayList;

import zw.co.c2.gloo.widgets.paginatedlist.GlooEndlessRecyclerViewAdapter;

/**
 * Paged list of companies, each shown with its title and logo in a category card. Subclasses
 * decide what a tap does through onCompanyClicked.
 */
public abstract class CompaniesAdapter extends GlooEndlessRecyclerViewAdapter<Company> {
    BaseActivity activity;

    public CompaniesAdapter(BaseActivity activity, RecyclerView recyclerView, int pageSize) {
        // Starts from an empty list, so nothing shows until the base class's data is filled.
        super(activity, recyclerView, new ArrayList<Company>(), pageSize, 0);
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder myOnCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_category, parent, false);
        return new CompanyViewHolder(view);
    }

    @Override
    public void myOnBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        Company company = data.get(position);
        CompanyViewHolder companyHolder = (CompanyViewHolder) holder;
        companyHolder.titleTv.setText(company.Title);
        // A company without a logo passes a null URL to setImage instead of dereferencing Logo.
        MyUtils.setImage(activity, company.Logo == null ? null : company.Logo.Thumb, companyHolder.imageView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The company is looked up from data when the tap happens, using the position
                // captured at bind time.
                onCompanyClicked(v, data.get(position));
            }
        });
    }

    @Override
    public int myGetItemCount() {
        // Counts only the companies held in data.
        return data.size();
    }

    public abstract void onCompanyClicked(View v, Company company);

    /**
     * Both views are found once per holder, so rebinding a recycled row reuses them.
     */
    static class CompanyViewHolder extends RecyclerView.ViewHolder {
        TextView titleTv;
        ImageView imageView;

        CompanyViewHolder(View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.titleTv);
            imageView = itemView.findViewById(R.id.imageView);
        }
    }
}
