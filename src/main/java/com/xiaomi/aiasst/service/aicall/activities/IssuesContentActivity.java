/*
 * Shows a title and body passed through the launch intent: "issues_title" becomes the heading
 * after a fixed prefix, and "issues_content" is rendered as HTML. On API 26 and above both texts
 * use the "mipro-medium" family, bold for the title.
 */
package com.xiaomi.aiasst.service.aicall.activities;

import app.LayoutRes;
import app.LayoutResourceIds;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

public class IssuesContentActivity extends BaseSettingsActivity {
    public static void launch(Context context, String title, String content) {
        Intent issueIntent = new Intent(context, IssuesContentActivity.class);
        issueIntent.putExtra("issues_title", title);
        issueIntent.putExtra("issues_content", content);
        context.startActivity(issueIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_issues_content);
        Intent intent = getIntent();
        String issueContent = intent.getStringExtra("issues_content");
        String issueTitle = intent.getStringExtra("issues_title");
        TextView contentView = findViewById(LayoutResourceIds.issues_content);
        TextView titleView = findViewById(LayoutResourceIds.issues_title);
        // The one-argument Html.fromHtml is used at every API level, so the content is parsed in
        // legacy mode.
        contentView.setText(Html.fromHtml(issueContent));
        titleView.setText("问：" + issueTitle);
        if (Build.VERSION.SDK_INT >= 26) {
            Typeface contentTF = Typeface.create("mipro-medium", Typeface.NORMAL);
            Typeface titleTF = Typeface.create("mipro-medium", Typeface.BOLD);
            contentView.setTypeface(contentTF);
            titleView.setTypeface(titleTF);
        }
    }
}
