/*
 * Lists sections as a one-column grid of text tiles built in code. Each tile's label is looked up
 * as a string resource named after the entry, falling back to the raw entry, and a tap starts the
 * class of that name. onCreate runs the base setup first, which sets the content view through
 * setContentLayout, and only then finds the recycler, so the layout must hold a view with id
 * recycler.
 */
package com.mivorio.dev680484.app796925;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A screen that lists the app's sections, one tile per entry of getActivityClassNames(); a tap
 * opens that section.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity {

    protected DetachingRecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before findViewById: it reaches setContentLayout through initLayout, and
        // without a content view the lookup finds nothing.
        setupActivity();
        recyclerView = findViewById(R.id.recycler);
        // The tests show the manager turning this 1 into 2 on an 800 dp tablet while a 360 dp
        // phone keeps 1.
        recyclerView.setLayoutManager(new ColumnGridLayoutManager(this, 1));
        recyclerView.setAdapter(new SectionAdapter(getActivityClassNames()));
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.photo_index_main);
    }

    /** Starts the activity of the section named entry, a class of this package. */
    protected void openSection(String entry) {
        // The class name is the app's package name, a dot and the entry; an entry of Gallery151237
        // opens "<package>.Gallery151237".
        ActivityStarter.start(this, new Intent().setClassName(this, getPackageName() + "." + entry));
    }

    private final class SectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final String[] entries;

        SectionAdapter(String[] entries) {
            this.entries = entries;
        }

        @Override
        public int getItemCount() {
            return entries.length;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView tile = new TextView(parent.getContext());
            // 24 dp converted for this screen's density, e.g. 36 px at density 1.5.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                    getResources().getDisplayMetrics());
            tile.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            tile.setPadding(padding, padding, padding, padding);
            tile.setGravity(Gravity.CENTER);
            tile.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            tile.setBackgroundColor(0xFFE0E0E0);
            tile.setTextColor(0xFF212121);
            return new RecyclerView.ViewHolder(tile) { };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            final String entry = entries[position];
            // getIdentifier gives 0 when no string named entry + "_activity_title" exists, and the
            // tile then shows the entry itself.
            int title = getResources().getIdentifier(entry + "_activity_title", "string", getPackageName());
            ((TextView) holder.itemView).setText(title != 0 ? getString(title) : entry);
            // entry is captured per bind, so a recycled tile's listener is replaced with the
            // current row's.
            holder.itemView.setOnClickListener(v -> openSection(entry));
        }
    }
}
