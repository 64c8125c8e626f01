/*
 * Non-cancelable dialog that asks a guest for a real name and an id number, built entirely from a
 * GuestInfo. initView fills the labels, inputs, commit button, a tip with copyable keys, an
 * optional destroy notice and the account-switch entry, and binds the clicks last. The dialog
 * watches both inputs and enables commit only while both hold text. Commit passes the dialog and
 * the two strings to IdentitySubmitter. The foreign and link entries open ForeignFragment or
 * LinkOpener, and the close and account views run listeners supplied by the caller.
 */
package cn.m4399.single.anti.handler;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import cn.m4399.single.IdentitySubmitter;
import cn.m4399.single.LinkOpener;
import cn.m4399.single.WebOpener;
import cn.m4399.single.basic.AccountManager;
import cn.m4399.single.component.dialog.AbsDialog;
import cn.m4399.single.component.widget.ConstraintEditText;
import cn.m4399.single.component.widget.SpaceCompactTextView;
import cn.m4399.single.foreign.ForeignFragment;
import cn.m4399.single.support.AppContext;
import cn.m4399.single.support.StringRes;

class GuestDialog extends AbsDialog implements TextWatcher {

    /**
     * Supplies all texts and optional parts. Where a part or its text is null or empty, the
     * matching view is hidden.
     */
    private final GuestInfo info;
    private View.OnClickListener closeListener;
    private View.OnClickListener accountListener;
    private ConstraintEditText nameInput, idInput;
    private TextView commitButton;

    GuestDialog(GuestInfo info,
                View.OnClickListener closeListener,
                View.OnClickListener accountListener
    ) {
        // The dialog is bound to the activity AccountManager holds at construction time and uses
        // the guest layout.
        super(AccountManager.getInstance().getActivity(), new AbsDialog.Config()
                .layout(StringRes.layout("m4399single_anti_guest_dialog")));
        this.info = info;
        this.closeListener = closeListener;
        this.accountListener = accountListener;
    }

    @Override
    protected void initWindow() {
        // Together these keep touches outside the dialog and the back key from closing it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    protected void initView() {
        bindTexts();

        bindInputs();

        bindCommitButton();

        // The tip is bound after the inputs and the commit button. It does not depend on them, but
        // its copy spans call back into this dialog.
        bindTip();

        bindDestroyNotice();

        bindAccountButton();

        // Bind click event after commit button.
        bindClicks();
    }

    private void bindAccountButton() {
        View account = findViewById(StringRes.id("m4399single_anti_guest_ll_account"));
        // With switching off, the account view is INVISIBLE rather than GONE, so it keeps its
        // space in the layout. The listener is bound in both cases.
        boolean isEnableSwitch = info.account != null && info.account.switchable;
        account.setVisibility(isEnableSwitch ? View.VISIBLE : View.INVISIBLE);
        account.setOnClickListener(accountListener);
    }

    private void bindCommitButton() {
        commitButton = findViewById(StringRes.id("m4399single_anti_guest_tv_commit"));
        // Starts disabled; afterTextChanged enables it once both inputs hold text.
        commitButton.setEnabled(false);

        // You may hide commit button via set `GuestInfo.commit` to null.
        commitButton.setVisibility(info.commit != null && !TextUtils.isEmpty(info.commit.text)
            ? View.VISIBLE : View.GONE);
        // The text is set even when the button is hidden, and a null commit gives an empty string.
        commitButton.setText(info.commit == null ? "" : info.commit.text);
    }

    private void bindInputs() {
        /* name and id */
        nameInput = findViewById(StringRes.id("m4399single_anti_guest_edt_name"));
        idInput = findViewById(StringRes.id("m4399single_anti_guest_edt_id"));
        // Both inputs share this dialog as their TextWatcher, so an edit in either one re-checks
        // both lengths.
        nameInput.addTextChangedListener(this);
        idInput.addTextChangedListener(this);
        // The name and id inputs get different ConstraintEditText limit types.
        nameInput.setLimitType(1);
        idInput.setLimitType(2);
        nameInput.setHint(info.nameHint);
        idInput.setHint(info.idHint);
    }

    private void bindTexts() {
        /* Account name when enable changing account. */
        if (info.account != null) {
            // Set only when account info exists; otherwise the text from the layout stays.
            setViewText(StringRes.id("m4399single_anti_guest_tv_account"), info.account.name);
        }

        bindText(findViewById(StringRes.id("m4399single_anti_guest_tv_title")), info.title);

        /* Realname and id card. */
        bindText(findViewById(StringRes.id("m4399single_anti_guest_tv_name")), info.nameLabel);
        bindText(findViewById(StringRes.id("m4399single_anti_guest_tv_id")), info.idLabel);

        /* Entrances: foreign authentication and link. */
        TextView foreignView = findViewById(StringRes.id("m4399single_anti_guest_tv_foreign"));
        // Each entrance is hidden when its config is null or its text is empty.
        if (info.foreign == null || TextUtils.isEmpty(info.foreign.text)) {
            foreignView.setVisibility(View.GONE);
        } else {
            bindText(foreignView, info.foreign.text);
        }

        TextView linkView = findViewById(StringRes.id("m4399single_anti_guest_tv_link"));
        if (info.link == null || TextUtils.isEmpty(info.link.text)) {
            linkView.setVisibility(View.GONE);
        } else {
            bindText(linkView, info.link.text);
        }

        // The divider shows only when both entrances are visible, while the container shows when
        // at least one is. For example, foreign shown and link hidden gives a visible container
        // and a hidden line.
        boolean showLine = foreignView.getVisibility() == View.VISIBLE
                && linkView.getVisibility() == View.VISIBLE;
        findViewById(StringRes.id("m4399single_anti_guest_view_line"))
                .setVisibility(showLine ? View.VISIBLE : View.GONE);

        boolean showLinkPart = foreignView.getVisibility() == View.VISIBLE
                || linkView.getVisibility() == View.VISIBLE;
        findViewById(StringRes.id("m4399single_anti_guest_ll_link"))
                .setVisibility(showLinkPart ? View.VISIBLE : View.GONE);
    }

    private void bindClicks() {
        bindClick(StringRes.id("m4399single_anti_guest_iv_close"), closeListener);
        bindClick(StringRes.id("m4399single_anti_guest_tv_foreign"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // info.foreign is read at click time. When it is null the view is GONE and so
                // receives no clicks.
                ForeignFragment.open(info.foreign.url, info.foreign.text, null);
            }
        });
        bindClick(StringRes.id("m4399single_anti_guest_tv_link"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinkOpener.open(info.link);
            }
        });
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are read at click time. The button is enabled only when both are
                // non-empty.
                IdentitySubmitter.submit(GuestDialog.this, nameInput.getText()
                        .toString(), idInput.getText().toString());
            }
        });
    }

    private void bindDestroyNotice() {
        final SpaceCompactTextView textView = findViewById(StringRes
                .id("m4399single_anti_guest_tv_destroy"));

        final GuestInfo.DestroyNotice destroyNotice = info.destroyNotice;
        // The view stays visible whenever a notice exists, even if its content turns out to be
        // empty below.
        textView.setVisibility(destroyNotice == null ? View.GONE : View.VISIBLE);
        if (destroyNotice == null) {
            return;
        }

        String content = destroyNotice.content;
        final String linkWord = destroyNotice.linkWord;
        final String linkUrl = destroyNotice.url;

        if (TextUtils.isEmpty(content)) {
            return;
        }

        // Only the first occurrence of the link word becomes clickable, drawn in the secondary
        // color. Content without the link word is shown as plain text.
        if (content.contains(destroyNotice.linkWord)) {
            SpannableString spannableString = new SpannableString(content);
            if (content.contains(linkWord)) {
                int start = content.indexOf(linkWord);
                int end = start + linkWord.length();
                spannableString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View view) {
                        // The activity is taken from getHost() at click time, and the notice title
                        // is used for the page title.
                        WebOpener.open(getHost().getActivity(), linkUrl, destroyNotice.title);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(StringRes.color("m4399single_color_txt_secondary"));
                        ds.setUnderlineText(false);
                    }
                }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            textView.setText(spannableString);
        } else {
            textView.setText(content);
        }

        textView.updateSpacing();
    }

    private void bindTip() {
        SpaceCompactTextView tipTextView = findViewById(StringRes
                .id("m4399single_anti_guest_tv_tip"));

        String content = info.tip;
        String keyWord = info.tipKeyWord;
        String keyId = info.tipKeyId;

        tipTextView.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        if (TextUtils.isEmpty(content)) {
            return;
        }

        // With no keyword, or a keyword missing from the tip, the whole tip is plain text.
        if (TextUtils.isEmpty(keyWord) || !content.contains(keyWord)) {
            tipTextView.setText(content);
            return;
        }

        // The tip splits at the first keyword. For example, "Tip: ABC id 123" with keyword "ABC"
        // gives the first part "Tip: " and the second part "ABC id 123". In any orientation other
        // than landscape, a newline ends the first part so the keyword starts a new line.
        String firstPartStr = content.substring(0, content.indexOf(keyWord));
        if (getContext().getResources().getConfiguration()
                .orientation != Configuration.ORIENTATION_LANDSCAPE) {
            firstPartStr += "\n";
        }
        String secondPartStr = content.substring(content.indexOf(keyWord));
        SpannableString spannableString = new SpannableString(secondPartStr);

        // keyWord and keyId both become copy spans inside the second part, indexed within
        // secondPartStr. For example, keyId "123" in "ABC id 123" covers 7..10.
        addClickSpan(keyWord, secondPartStr, spannableString, firstPartStr);
        addClickSpan(keyId, secondPartStr, spannableString, firstPartStr);

        setTextWithSpan(tipTextView, firstPartStr, spannableString);
        tipTextView.updateSpacing();
    }


    /**
     * The plain prefix is set first and the spannable appended after it, so span offsets stay
     * relative to the second part. CopyIdSpan and HighlightResetTask call this to redraw after
     * they change spans.
     */
    final void setTextWithSpan(TextView textView, String preStr, SpannableString spannableString) {
        textView.setText(preStr);
        textView.append(spannableString);
    }

    private void addClickSpan(String keyWord, String secondPartStr,
                              SpannableString spannableString, String firstPartStr) {
        // Only the first occurrence gets a span, and a key not found in the second part adds
        // nothing.
        if (secondPartStr.contains(keyWord)) {
            int start = secondPartStr.indexOf(keyWord);
            int end = start + keyWord.length();
            spannableString.setSpan(new CopyIdSpan(this, keyWord, spannableString,
                    start, end, firstPartStr), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private void bindClick(int viewId, View.OnClickListener listener) {
        View view = findViewById(viewId);
        // Views absent from the layout are skipped.
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    private void bindText(TextView textView, CharSequence text) {
        // Null or empty text hides the view instead of showing it blank.
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(text);
        }
    }

    final void copyToClipboard(String keyWord) {
        // The clip has an empty label and only the key as its text. It uses the application
        // context, and a null clipboard manager skips the copy.
        ClipData c = ClipData.newPlainText("", keyWord);
        ClipboardManager cm = (ClipboardManager) AppContext.get()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(c);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after each edit in either field and re-checks both fields.
        commitButton.setEnabled(nameInput.getText().length() > 0 && idInput.getText().length() > 0);
    }
}
