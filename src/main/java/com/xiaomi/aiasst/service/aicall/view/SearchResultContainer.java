/*
 * Shows two stacked result sections built from the same section layout, with a divider between
 * them. Each bind method chooses which items to list, shows its section, sets a count title and
 * installs a fresh adapter. The first section takes contacts through ContactSearchAdapter and the
 * second takes call-log entries through CallLogSearchAdapter. Each section's More button opens
 * SearchMoreActivity with the stored searchQuery and a section code, so setSearchQuery has to be
 * called before a More click for the query to reach that screen.
 */
package com.xiaomi.aiasst.service.aicall.view;

import app.LayoutResourceIds;
import app.LayoutRes;
import com.xiaomi.aiasst.service.aicall.StringRes;

import calllog.search.CallLogSearchAdapter;
import calllog.search.ContactSearchAdapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.xiaomi.aiasst.service.aicall.calllogs.view.SearchMoreActivity;
import com.xiaomi.aiasst.service.aicall.model.calllog.bean.CallLogMetaData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import miuix.recyclerview.widget.RecyclerView;

public class SearchResultContainer extends LinearLayout {
    private ContactSearchAdapter firstAdapter;
    private View firstMoreButton;
    private TextView firstTitle;
    private RecyclerView firstView;
    /**
     * Set only through setSearchQuery, not from the query argument of the bind methods.
     */
    private String searchQuery;
    private View secondMoreButton;
    private TextView secondTitle;
    private CallLogSearchAdapter secondAdapter;
    private RecyclerView secondView;
    private View firstSection;
    private View secondSection;

    public SearchResultContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // The section layout is inflated twice, so the id lookups below search each copy
        // separately.
        View firstView = LayoutInflater.from(getContext()).inflate(LayoutRes.search_result_section, null);
        View view = LayoutInflater.from(getContext()).inflate(LayoutRes.search_result_divider, null);
        View secondLayout = LayoutInflater.from(getContext()).inflate(LayoutRes.search_result_section, null);
        addView(firstView);
        addView(view);
        addView(secondLayout);
        this.firstSection = firstView.findViewById(LayoutResourceIds.section_container);
        this.firstTitle = (TextView) firstView.findViewById(LayoutResourceIds.section_title);
        this.firstView = (RecyclerView) firstView.findViewById(LayoutResourceIds.section_list);
        this.firstMoreButton = firstView.findViewById(LayoutResourceIds.section_more);
        this.secondSection = secondLayout.findViewById(LayoutResourceIds.section_container);
        this.secondTitle = (TextView) secondLayout.findViewById(LayoutResourceIds.section_title);
        this.secondView = (RecyclerView) secondLayout.findViewById(LayoutResourceIds.section_list);
        this.secondMoreButton = secondLayout.findViewById(LayoutResourceIds.section_more);
    }

    /**
     * Passes 1 for the first section; onSecondMoreClicked passes 2.
     */
    private void onFirstMoreClicked(View view) {
        SearchMoreActivity.start(getContext(), this.searchQuery, 1);
    }

    private void onSecondMoreClicked(View view) {
        SearchMoreActivity.start(getContext(), this.searchQuery, 2);
    }

    /**
     * Unless showMore is set, a list longer than three is cut to its first three items and the
     * More button is shown, while a shorter list is shown whole and the button is hidden. For
     * example, five contacts show items 0 to 2, a title count of 5 and a visible More button.
     */
    public void bindFirstSection(List contacts, boolean showMore, String query) {
        List contacts2 = new ArrayList();
        if (!showMore) {
            if (contacts.size() > 3) {
                Iterator<CallLogMetaData> it = contacts.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    CallLogMetaData data = it.next();
                    // Checking the size before adding keeps exactly the first three items.
                    if (contacts2.size() == 3) {
                        break;
                    }
                    contacts2.add(data);
                }
                this.firstMoreButton.setVisibility(View.VISIBLE);
            } else {
                contacts2.addAll(contacts);
                this.firstMoreButton.setVisibility(View.GONE);
            }
        } else {
            // With showMore, every item is listed and the More button keeps whatever visibility it
            // had.
            contacts2.addAll(contacts);
        }
        this.firstSection.setVisibility(View.VISIBLE);
        // The title counts the full list, not the number of items shown.
        this.firstTitle.setText(String.format(getContext().getResources().getQuantityString(StringRes.search_first_result_count, contacts.size(), Integer.valueOf(contacts.size()))));
        // Every bind replaces the previous adapter and layout manager.
        ContactSearchAdapter contactSearchAdapter = new ContactSearchAdapter(contacts2, getContext(), query);
        this.firstAdapter = contactSearchAdapter;
        this.firstView.setAdapter(contactSearchAdapter);
        this.firstView.setLayoutManager(new LinearLayoutManager(getContext()));
        this.firstMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                SearchResultContainer.this.onFirstMoreClicked(view);
            }
        });
    }

    /**
     * Follows the same rules as bindFirstSection; a null list returns before any view changes.
     */
    public void bindSecondSection(List calls, boolean showMore, String query) {
        if (calls == null) {
            return;
        }
        List callLogMetaData = new ArrayList();
        if (!showMore) {
            if (calls.size() > 3) {
                Iterator<CallLogMetaData> it = calls.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    CallLogMetaData data = it.next();
                    if (callLogMetaData.size() == 3) {
                        break;
                    }
                    callLogMetaData.add(data);
                }
                this.secondMoreButton.setVisibility(View.VISIBLE);
            } else {
                callLogMetaData.addAll(calls);
                this.secondMoreButton.setVisibility(View.GONE);
            }
        } else {
            callLogMetaData.addAll(calls);
        }
        this.secondSection.setVisibility(View.VISIBLE);
        // The count in the title is the full size of calls, not the truncated list.
        this.secondTitle.setText(String.format(getContext().getResources().getQuantityString(StringRes.search_second_result_count, calls.size(), Integer.valueOf(calls.size()))));
        CallLogSearchAdapter callLogSearchAdapter = new CallLogSearchAdapter(callLogMetaData, getContext(), query);
        this.secondAdapter = callLogSearchAdapter;
        this.secondView.setAdapter(callLogSearchAdapter);
        this.secondView.setLayoutManager(new LinearLayoutManager(getContext()));
        this.secondMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                SearchResultContainer.this.onSecondMoreClicked(view);
            }
        });
    }

    public void setSearchQuery(String query) {
        this.searchQuery = query;
    }
}
