/*
 * Runs a one-screen search helper. Keywords typed into a dialog become a key list (list1), and
 * tapping a key searches it in a web view. Links followed from Google pages are caught and added
 * to a URL list (list2) instead of being opened. Both lists are List<Map<String, String>> fields
 * shown through the two inner adapters. Swipes and taps on the panel and the lists reach onTouch,
 * which calls changeDisplayMode; that method sets button, guide and header visibility, slides the
 * lists and opens the search, save, load and delete dialogs. DBAdapter keeps named lists as "I"
 * (keys) or "O" (URLs) rows, and the name "tmp" carries both lists from onStop to the next
 * onStart.
 */
package ralvovo.advancedsearch;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Implements the touch, animation and click listener interfaces itself. So one onTouch serves the
 * panel, both lists and both dialog text fields, and one onAnimationEnd serves every slide and
 * fade this class starts, telling them apart through animationTags.
 */
public class MainActivity extends Activity implements Animation.AnimationListener, View.OnTouchListener, Button.OnClickListener{

    /**
     * Animation tags. Each value is kept in animationTags against its animation and read back in
     * onAnimationEnd to tell which animation finished.
     */
    public static final int ANIMATION_SLIDEIN = 1;
    public static final int ANIMATION_SLIDEOUT = 2;
    public static final int ANIMATION_FADEOUT = 3;
    /**
     * The three list and guide fade tags each name one group of views that fadeOut shows and
     * onAnimationEnd hides: the key list's buttons, the URL list's buttons, and the two swipe
     * guides.
     */
    public static final int ANIMATION_FADEOUT_KEYLIST = 4;
    public static final int ANIMATION_FADEOUT_URLLIST = 5;
    public static final int ANIMATION_FADEOUT_GUIDE = 6;
    /**
     * Weak keys let an entry go once nothing else holds its animation. A tag is put here before
     * each animation starts and read back when it ends.
     */
    Map<Animation, Integer> animationTags = new WeakHashMap<Animation, Integer>();

    /**
     * Touch-down position, set on ACTION_DOWN and compared with the lift position on ACTION_UP to
     * tell swipes from taps.
     */
    private float posx = 0, posy = 0;
    /**
     * ddist is the 50-pixel swipe threshold: horizontal travel beyond it makes a swipe, and
     * vertical drift within it keeps the gesture horizontal. ddist2 marks a long swipe and is set
     * in onStart to 60% of the display width, e.g. 648 on a display 1080 pixels wide.
     */
    private int ddist = 50, ddist2 = 0;

    /**
     * Help page image view, held so the next page change can detach it and recycle its bitmap.
     */
    private ImageView image1, image2;
    /**
     * Decoded help page bitmaps; each page change recycles the old one before decoding the next.
     */
    private Bitmap bitmap1, bitmap2;
    AlertDialog dialog, saveDialog, helpDialog;
    Button help, pageup, goback, search, input_delete, input_save, output_delete, output_save;
    WebView webview1, webview2, webview3;
    WebViewClient wvc;
    LinearLayout dialogView, dialogView2, dialogView3;
    /**
     * lastUrl carries the main web view's address from onStop to onStart. header_key and
     * header_pagetitle are the header texts shown again when the key list or URL list comes back.
     * outputTitle takes the title of a caught link.
     */
    String lastUrl = "", header_key = "", header_pagetitle = "", outputTitle="";
    InputAdapter adapter1 ;
    OutputAdapter adapter2;
    /**
     * Key list rows. Each map has "line" (the tree prefix), "key" (the word searched) and "path"
     * (the key with its ancestors joined by " > "). In key load mode the same list holds saved
     * list names, with the name in "key".
     */
    List<Map<String, String>> inputList = new ArrayList<Map<String, String>>();
    /**
     * URL list rows with "check" ("true" or "false"), "key", "title" and "url". In URL load mode
     * the list holds saved list names instead, with the name in "title".
     */
    List<Map<String, String>> outputList = new ArrayList<Map<String, String>>();
    EditText edit, edit2;
    TextView header, guide1, guide2, panel;
    /**
     * outputListClicked marks that the next navigation came from a URL list row.
     * dialogButtonClicked tells the search dialog's dismiss listener that a button already chose
     * the next mode. longClicked makes the item click that comes after a long click be skipped.
     */
    Boolean outputListClicked=false, dialogButtonClicked=false, longClicked = false;
    ListView list1, list2;
    /**
     * list1_in and list2_in say whether each list is on screen or sliding in; slideIn and slideOut
     * set them when a slide starts, not when it ends. The load mode flags mean the list shows
     * saved list names rather than keys or URLs.
     */
    Boolean list1_in=false, list1_loadmode=false;
    Boolean list2_in=false, list2_loadmode=false;
    /**
     * Key splitting chosen with the search dialog's radio buttons and handed to updateList on OK.
     */
    Boolean multiKies = true, hierarchy = false;
    DBAdapter dbAdapter;
    AlertDialog.Builder builder;
    private InterstitialAd interstitial;
    private AdView adView;
    private AdRequest adRequest;
    /**
     * savemode picks what the save dialog writes: 1 the key list, 2 the URL list, 0 when no save
     * is pending. helppage is the help page shown, from 1 to 16.
     */
    int savemode = 0, helppage = 1;
    /**
     * One panel per help page; help page n shows helpcontents[n - 1].
     */
    LinearLayout[] helpcontents = new LinearLayout[16];
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The banner is requested at once but stays hidden until a search from the dialog shows
        // it.
        adView = (AdView) findViewById(R.id.adView);
        adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setVisibility(View.INVISIBLE);

        // インタースティシャル広告をインスタンス化する。
        interstitial = new InterstitialAd(this);
        // 広告ユニットIDを設定する。
        interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // The same request loads the interstitial, which onBackPressed shows only once it has
        // finished loading.
        interstitial.loadAd(adRequest);

        // The order matters. panelInitialize finds the panel before listInitialize sets its
        // listeners, and dialogInitialize calls changeDisplayMode, which uses the buttons, header,
        // guides and ad view found before it.
        buttonInitialize();
        panelInitialize();
        listInitialize();
        webInitialize();
        dialogInitialize();
        saveDialogInitialize();
        helpDialogInitialize();
        // The database is opened last. The dialog handlers built above only use it when clicked,
        // but onStart reads it as soon as onCreate returns.
        dbAdapter = new DBAdapter(this);
        dbAdapter.open();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Sizes the main layout and the long-swipe distance from the display on each start, so a
        // new display size is picked up.
        Display display = getWindowManager().getDefaultDisplay();
        int dispWidth = display.getWidth();
        int dispHeight = display.getHeight();

        RelativeLayout layout1 =  (RelativeLayout)findViewById(R.id.layout1);
        LinearLayout.LayoutParams lparams = (LinearLayout.LayoutParams)layout1.getLayoutParams();
        // The layout params object is changed in place, so the main layout's height becomes the
        // display height less 20 pixels.
        lparams.height = dispHeight-20;

        ddist2 = (int)(dispWidth*0.6);   //スワイプ長さ
        // Restores the keyword list saved under the name "tmp" by onStop. Each row adds
        // "\nline\npath\nkey" in the order updateList mode 3 reads back. Keys and paths hold no
        // line break, since the input is split into lines, so no value shifts a later triple.
        Cursor c = dbAdapter.getSpecificRecords("I", "tmp");
        String tmp = "";
        if (c.moveToFirst()) {
            do {
                tmp = tmp + "\n" + c.getString(c.getColumnIndex(DBAdapter.MYIO_COL[4])) + "\n"
                        + c.getString(c.getColumnIndex(DBAdapter.MYIO_COL[6]))+ "\n" + c.getString(c.getColumnIndex(DBAdapter.MYIO_COL[5]));
            } while (c.moveToNext());
        }
        c.close();
        // substring(1) drops the leading line break. When nothing was saved, the current list is
        // left as it is.
        if(!tmp.equals("")) updateList(true, false, false, 3 ,tmp.substring(1));
        // The "tmp" rows are removed once read, so each onStop writes them again from scratch and
        // they never pile up.
        dbAdapter.deleteSpecificRecords("I", "tmp");

        // The URL list is rebuilt from the "tmp" rows with every check flag reset to "false".
        // Unlike the key list, it ends up empty when nothing was saved.
        outputList.clear();
        c = dbAdapter.getSpecificRecords("O", "tmp");
        if (c.moveToFirst()) {
            do {
                Map<String, String> tmpList = new HashMap<String, String>();
                tmpList.put("check", "false");
                tmpList.put("key", c.getString(c.getColumnIndex(DBAdapter.MYIO_COL[5])));
                tmpList.put("title", c.getString(c.getColumnIndex(DBAdapter.MYIO_COL[4])));
                tmpList.put("url", c.getString(c.getColumnIndex(DBAdapter.MYIO_COL[6])));
                outputList.add(tmpList);
            } while (c.moveToNext());
        }
        c.close();
        adapter2.notifyDataSetChanged();
        dbAdapter.deleteSpecificRecords("O", "tmp");

        // Reloads the address stored by the last onStop, so the page shown before the activity
        // stopped comes back.
        webview1.loadUrl(lastUrl);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Writes each key row under the name "tmp". The order value is i followed by the text "1"
        // (index 0 gives "01", index 12 gives "121"). The values go in as line, key, path,
        // matching how onStart reads them back.
        for (int i = 0; i < inputList.size(); i++) {
            Map<String, String> tmp = inputList.get(i);
            dbAdapter.insertRecord(DBAdapter.MYIO_TABLE_NAME, new String[] {null, "I", "tmp", i+"1", tmp.get("line"),tmp.get("key"),tmp.get("path")});
        }
        // URL rows are stored the same way, as title, key, url; the check flags are not stored and
        // come back as "false".
        for (int i = 0; i < outputList.size(); i++) {
            Map<String, String> tmp = outputList.get(i);
            dbAdapter.insertRecord(DBAdapter.MYIO_TABLE_NAME, new String[] {null, "O", "tmp", i+"1", tmp.get("title"),tmp.get("key"),tmp.get("url")});
        }
        // The address is kept for onStart, which loads it into the main web view again.
        lastUrl = webview1.getUrl();
    }

    @Override
    protected void onDestroy() {
        // Each instance opens its own database in onCreate and closes it here.
        dbAdapter.close();
        super.onDestroy();
    }

    public class InputAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return inputList.size();

        }

        @Override
        public Object getItem(int position) {
            return inputList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled row view when the list passes one and inflates keylist only
            // otherwise. All three texts are set below, so nothing from the row shown before
            // stays.
            View v = convertView;
            if (v == null) {
                LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
                v = inflater.inflate(R.layout.keylist, null);
            }
            TextView key1 = (TextView)v.findViewById(R.id.key1); //keyの前
            TextView key2 = (TextView)v.findViewById(R.id.key2);
            TextView key3 = (TextView)v.findViewById(R.id.key3); //keyの後
            key1.setText(inputList.get(position).get("line"));
            key2.setText(inputList.get(position).get("key"));
            key3.setText(inputList.get(position).get("path"));
            return v;

        }

    }

    public class OutputAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return outputList.size();
        }

        @Override
        public Object getItem(int position) {
            return outputList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Same reuse as the key list: urllist is inflated only when no recycled row is passed.
            View v = convertView;
            if (v == null) {
                LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
                v = inflater.inflate(R.layout.urllist, null);
            }
            CheckBox checkBox1 = (CheckBox)v.findViewById(R.id.checkBox_list_1);
            TextView textView1 = (TextView)v.findViewById(R.id.textView1);
            TextView textView2 = (TextView)v.findViewById(R.id.textView2);
            TextView textView3 = (TextView)v.findViewById(R.id.textView3);


            // Shows this row's check flag on the (possibly recycled) checkbox, with the old row's
            // listener taken off first. The listener set next keeps the flag in step with taps.
            checkBox1.setOnCheckedChangeListener(null);
            checkBox1.setChecked(outputList.get(position).get("check").equals("true"));
            checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // position is captured for this binding, so a recycled checkbox writes only to
                    // the row it now shows.
                    outputList.get(position).put("check", isChecked + "");
                }
            });
            // In load mode key holds the saved row count text and title the list name.
            textView1.setText(outputList.get(position).get("key"));
            textView2.setText(outputList.get(position).get("title"));
            // URLs longer than 50 characters are cut to their first 49 and followed by " ......";
            // a 60-character URL shows characters 0 to 48.
            if(outputList.get(position).get("url").length() <= 50){
                textView3.setText(outputList.get(position).get("url"));
            }
            else{
                textView3.setText(outputList.get(position).get("url").substring(0, 49) + " ......");
            }
            return v;

        }

        /**
         * Unchecks the row checkboxes by child index, so only rows that currently have a child
         * view are touched. Their listeners are taken off first, so the rows' check flags stay as
         * they are; getView sets the listeners again when it binds the views.
         */
        public void resetCheckBox() {
           // getChildAt counts visible children only, so rows scrolled out of view keep their
           // checkbox state until getView binds them again.
           for (int i = 0; i < list2.getChildCount(); i++){
                CheckBox tmp = (CheckBox)list2.getChildAt(i).findViewById(R.id.checkBox_list_1);
                tmp.setOnCheckedChangeListener(null);
                tmp.setChecked(false);
           }
        }
    }

    /**
     * Sorts each gesture on ACTION_UP by its offset from ACTION_DOWN: a right swipe, a left swipe,
     * or else a tap. It returns false for every event, so the touched view still runs its own
     * touch handling, such as list scrolling.
     */
    @Override
    public boolean onTouch(View v, MotionEvent e) {

        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                posx = e.getX();
                posy = e.getY();
                break;

            case MotionEvent.ACTION_UP:

                // Right swipe, more than ddist to the right with at most ddist drift. On the panel
                // or a list: from the key list to the search dialog; from the URL list to the key
                // list on a long swipe (beyond ddist2) or to the web page on a shorter one; from
                // the web page to the key list. In either text field it clears the text.
                if((posx+ddist < e.getX()) && Math.abs(e.getY()- posy) <= ddist) { //タッチから指を離した時
                    if(v == panel || v == list1 || v == list2){
                        if (list1_in) changeDisplayMode(1, null);
                        else if (list2_in)
                            if (posx + ddist2 < e.getX() && Math.abs(e.getY() - posy) <= ddist)
                            changeDisplayMode(2, null);
                            else changeDisplayMode(6, null);
                        else changeDisplayMode(2, null);
                    }
                    else if(v == edit || v == edit2){ //ダイアログの中
                        ((EditText)v).setText("");
                    }
                }
                else if(posx > e.getX()+ddist && Math.abs(e.getY() - posy) <= ddist){ //タッチから指を離した時
                    // Left swipe: from the key list, a long swipe opens the URL list and a shorter
                    // one returns to the web page; from the URL list it removes the checked rows;
                    // from the web page it opens the URL list. Left swipes in the text fields do
                    // nothing.
                    if(v == panel || v == list1 || v == list2) {
                        if (list1_in) if (posx > e.getX() + ddist2 && Math.abs(e.getY() - posy) <= ddist)
                            changeDisplayMode(7, null);
                            else changeDisplayMode(6, null);
                        else if (list2_in) { //チェックを外す
                            // The count is read before any removal, so the loop covers every row
                            // that was there.
                            int cnt = adapter2.getCount();
                            // Clears the visible checkboxes with their listeners off, so the loop
                            // below still reads each row's own flag.
                            adapter2.resetCheckBox();
                            for (int i = cnt - 1; i >= 0; i--) { //チェックボックスチェック
                                // Walks from the last index down so a removal never shifts a row
                                // still to be checked; with rows 0 to 3 and rows 1 and 3 checked,
                                // row 3 goes first and row 1 keeps its index.
                                Map<String, String> tmp2 = outputList.get(i);
                                if (tmp2.get("check").equals("true")) {
                                    outputList.remove(i);
                                }
                            }
                            Toast.makeText(MainActivity.this, getString(R.string.toast02), Toast.LENGTH_SHORT).show();
                            adapter2.notifyDataSetChanged();
                        } else changeDisplayMode(7, null);
                    }
                }
                else {
                    // Anything shorter than a swipe is a tap. On the panel it fades in the page-up
                    // and back buttons for about two seconds; on a list it clicks the row under
                    // the finger, if any, and fades in that list's buttons the same way.
                    if(v == panel){   //パネルをタッチ
                        fadeOut(ANIMATION_FADEOUT);
                    }
                    else if(v == list1){
                        // pointToPosition gives an adapter position. Subtracting the first visible
                        // position gives the child index getChildAt needs; position 12 with row 10
                        // at the top is child 2.
                        int position = list1.pointToPosition((int)e.getX(), (int)e.getY());
                        if (position != ListView.INVALID_POSITION){
                        // This runs on every tap, including the lift after a long press, so the
                        // item click listeners skip that one click through longClicked.
                        list1.performItemClick(
                                list1.getChildAt(position - list1.getFirstVisiblePosition()),
                                position,
                                list1.getItemIdAtPosition(position));
                        }
                        fadeOut(ANIMATION_FADEOUT_KEYLIST);
                    }
                    else if(v==list2){ //指定サイト開く
                        // Same lookup as the key list, for the URL list row under the finger.
                        int position = list2.pointToPosition((int)e.getX(), (int)e.getY());
                        if (position != ListView.INVALID_POSITION){
                        list2.performItemClick(
                                list2.getChildAt(position - list2.getFirstVisiblePosition()),
                                position,
                                list2.getItemIdAtPosition(position));
                        }
                        fadeOut(ANIMATION_FADEOUT_URLLIST);
                    }

                    // After any tap the two guides show where each swipe direction leads from the
                    // screen now showing, then fade.
                    if (list1_in) { // list1
                        guide1.setText("search >>");
                        guide2.setText("<< web page");
                    } else if (list2_in) { // list2
                        guide1.setText("web page >>");
                        guide2.setText("<< clear list");
                    } else {
                        guide1.setText("key list >>");
                        guide2.setText("<< url list");
                    }
                    fadeOut(ANIMATION_FADEOUT_GUIDE);
                }

                // Cleared after each gesture; the next ACTION_DOWN sets both again.
                posx = 0; posy = 0;
                break;
        }
        return false;
    }

    @Override
    public void onAnimationStart(Animation a) {
    }
    @Override
    public void onAnimationEnd(Animation a) {
        // Reads the tag back to set the final visibility once the animation is over. After a
        // slide-in, list1 is shown if it is flagged in, otherwise list2.
        if(animationTags.get(a) == ANIMATION_SLIDEIN){
            if(list1_in) list1.setVisibility(View.VISIBLE);
            else list2.setVisibility(View.VISIBLE);
        }
        else if(animationTags.get(a) == ANIMATION_SLIDEOUT){
            // After a slide-out, each list whose flag is now off is hidden; the flags were already
            // set when the slide began.
            if(!list1_in) list1.setVisibility(View.INVISIBLE);
            if(!list2_in) list2.setVisibility(View.INVISIBLE);
        }
        else if(animationTags.get(a) == ANIMATION_FADEOUT){
            // Fade-outs hide their views at the end, since fillAfter is false and the views would
            // otherwise snap back to full opacity.
            pageup.setVisibility(View.INVISIBLE);
            goback.setVisibility(View.INVISIBLE);
        }
        else if(animationTags.get(a) == ANIMATION_FADEOUT_KEYLIST){
            search.setVisibility(View.INVISIBLE);
            input_delete.setVisibility(View.INVISIBLE);
            input_save.setVisibility(View.INVISIBLE);
        }
        else if(animationTags.get(a) == ANIMATION_FADEOUT_URLLIST){ //list2ボタン
            output_delete.setVisibility(View.INVISIBLE);
            output_save.setVisibility(View.INVISIBLE);
        }
        else if(animationTags.get(a) == ANIMATION_FADEOUT_GUIDE){
            guide1.setVisibility(View.INVISIBLE);
            guide2.setVisibility(View.INVISIBLE);
        }

    }
    @Override
    public void onAnimationRepeat(Animation a) {
    }

    @Override
    public void onBackPressed() {
        // Shows the interstitial only if its load has finished, then lets the default back
        // handling run either way.
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
        super.onBackPressed();
    }

    /**
     * Does nothing. It exists so the panel can take this listener, which makes the panel
     * clickable; see listInitialize.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * Switches the screen to one of ten modes: 1 search dialog, 2 key list, 3 save key list, 4
     * load key list, 5 delete saved key list, 6 web page, 7 URL list, 8 save URL list, 9 load URL
     * list, 10 delete saved URL list. Each mode sets all seven buttons and both guides, so modes
     * can follow one another in any order. Modes 5 and 10 read the chosen row from tmp and need it
     * non-null; the others are passed null.
     */
    public void changeDisplayMode(int mode, Map<String, String> tmp){
        String tmpstr = "";
        switch(mode){
            case 1: //ダイアログモード
                // The search dialog covers the screen, so the header, all buttons, the banner and
                // the guides are cleared first.
                header.setText("");
                pageup.setVisibility(View.INVISIBLE);
                goback.setVisibility(View.INVISIBLE);
                search.setVisibility(View.INVISIBLE);
                input_delete.setVisibility(View.INVISIBLE);
                input_save.setVisibility(View.INVISIBLE);
                output_delete.setVisibility(View.INVISIBLE);
                output_save.setVisibility(View.INVISIBLE);
                adView.setVisibility(View.INVISIBLE);
                guide1.setVisibility(View.INVISIBLE);
                guide2.setVisibility(View.INVISIBLE);
                // Shows the search dialog with the keyboard forced open on its field. Both load
                // modes end, so later list clicks act on keys and URLs again.
                dialog.show();
                edit.requestFocus();
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                list1_loadmode=false;
                list2_loadmode=false;
                break;
            case 2: //list1表示モード
                // Shows the key last searched, or nothing after a load.
                header.setText(header_key);
                pageup.setVisibility(View.INVISIBLE);
                goback.setVisibility(View.INVISIBLE);
                search.setVisibility(View.INVISIBLE);
                input_delete.setVisibility(View.INVISIBLE);
                input_save.setVisibility(View.INVISIBLE);
                output_delete.setVisibility(View.INVISIBLE);
                output_save.setVisibility(View.INVISIBLE);
                // The buttons are hidden first and then faded in by fadeOut, which shows them for
                // about two seconds.
                fadeOut(ANIMATION_FADEOUT_KEYLIST);
                guide1.setVisibility(View.INVISIBLE);
                guide2.setVisibility(View.INVISIBLE);
                guide1.setText("search >>");
                guide2.setText("<< web page");
                fadeOut(ANIMATION_FADEOUT_GUIDE);
                // Slides only where needed: the key list comes in unless already in, and the URL
                // list leaves if shown.
                if(!list1_in) slideIn(list1);
                if(list2_in) slideOut(list2);
                list1_loadmode=false;
                list2_loadmode=false;
                break;
            case 3: //save1モード
                header.setText(getString(R.string.main02));
                pageup.setVisibility(View.INVISIBLE);
                goback.setVisibility(View.INVISIBLE);
                search.setVisibility(View.INVISIBLE);
                input_delete.setVisibility(View.INVISIBLE);
                input_save.setVisibility(View.INVISIBLE);
                output_delete.setVisibility(View.INVISIBLE);
                output_save.setVisibility(View.INVISIBLE);
                guide1.setVisibility(View.INVISIBLE);
                guide2.setVisibility(View.INVISIBLE);
                // Modes 3 and 8 share one save dialog. savemode, set here, tells its OK and
                // dismiss handlers which list to write and where to return.
                TextView title = (TextView)dialogView2.findViewById(R.id.saveDialog_textView1);
                title.setText(getString( R.string.save_dialog01));
                saveDialog.show();
                edit2.requestFocus();
                saveDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                list1_loadmode=false;
                list2_loadmode=false;
                savemode = 1;
                break;
            case 4: // list1ロードモード
                header.setText(getString(R.string.main03));
                pageup.setVisibility(View.INVISIBLE);
                goback.setVisibility(View.INVISIBLE);
                // The search button stays visible in key load mode, where its click opens the
                // search dialog again.
                search.setVisibility(View.VISIBLE);
                input_delete.setVisibility(View.INVISIBLE);
                input_save.setVisibility(View.INVISIBLE);
                output_delete.setVisibility(View.INVISIBLE);
                output_save.setVisibility(View.INVISIBLE);
                guide1.setVisibility(View.INVISIBLE);
                guide2.setVisibility(View.INVISIBLE);
                guide1.setText("search >>");
                guide2.setText("<< web page");
                fadeOut(ANIMATION_FADEOUT_GUIDE);
                if(list1_in) slideOut(list1);  //list1とlist2が両方表示されている可能性を排除
                if(list2_in) slideOut(list2);
                // list1 slides in again even when it was shown, since the slide-out above has just
                // cleared its flag.
                slideIn(list1);
                list1_loadmode=true;
                list2_loadmode=false;
                break;
            case 5: //delete1モード
                header.setText(getString(R.string.main04));
                pageup.setVisibility(View.INVISIBLE);
                goback.setVisibility(View.INVISIBLE);
                search.setVisibility(View.INVISIBLE);
                input_delete.setVisibility(View.INVISIBLE);
                input_save.setVisibility(View.INVISIBLE);
                output_delete.setVisibility(View.INVISIBLE);
                output_save.setVisibility(View.INVISIBLE);
                guide1.setVisibility(View.INVISIBLE);
                guide2.setVisibility(View.INVISIBLE);
                // Builds the confirmation text from the rows saved under the chosen name: each
                // row's line prefix and key, one row per line.
                Cursor c = dbAdapter.getSpecificRecords("I", tmp.get("key"));
                if (c.moveToFirst()) {
                    do {
                        tmpstr = tmpstr + c.getString(c.getColumnIndex(DBAdapter.MYIO_COL[4]));
                        tmpstr = tmpstr + c.getString(c.getColumnIndex(DBAdapter.MYIO_COL[5]));
                        tmpstr = tmpstr + System.getProperty("line.separator");
                    } while (c.moveToNext());
                }
                c.close();

                // The builder field is replaced here. The search, save and help dialogs were
                // already created from earlier builders, so they keep their own settings.
                builder = new AlertDialog.Builder(this);
                builder.setTitle( getString( R.string.delete_dialog01));
                builder.setMessage(tmpstr);
                builder.setPositiveButton(getString( R.string.delete_dialog02), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // tmp here is still the chosen row's map; the local String tmp declared
                        // below only hides it from its own declaration onward.
                        dbAdapter.deleteSpecificRecords("I", tmp.get("key"));
                        Toast.makeText(MainActivity.this, getString(R.string.toast07) + tmp.get("key"), Toast.LENGTH_SHORT).show();
                        Cursor c = dbAdapter.getAllLists("I");
                        String tmp = "";
                        if (c.moveToFirst()) {
                            do {
                                // Rebuilds the saved-name list as "\n■\nname" pairs, which
                                // updateList mode 4 splits into line "■" and key name.
                                tmp = tmp + "\n■\n" + c.getString(c.getColumnIndex(DBAdapter.MYIO_COL[2]));
                            } while (c.moveToNext());
                        }
                        c.close();
                        // Drops the leading line break. An empty string, left when no saved lists
                        // remain, gives an empty list in mode 4.
                        if (tmp.length() != 0) tmp = tmp.substring(1);
                        updateList(true, false, false, 4, tmp);  //リストの順番を更新
                    }
                });
                builder.setNegativeButton(getString(R.string.delete_dialog03), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                final AlertDialog keyDeleteDialog = builder.create();
                // Dismissal follows either button or a back press, so the key load list is always
                // shown again, with the names updated when the delete went ahead.
                keyDeleteDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        changeDisplayMode(4, null);
                    }
                });
                keyDeleteDialog.show();
                break;
            case 6: // guide再表示
                // Web page mode: both lists slide out and the page buttons and guides fade in and
                // out. The header keeps whatever text it had.
                pageup.setVisibility(View.INVISIBLE);
                goback.setVisibility(View.INVISIBLE);
                search.setVisibility(View.INVISIBLE);
                input_delete.setVisibility(View.INVISIBLE);
                input_save.setVisibility(View.INVISIBLE);
                output_delete.setVisibility(View.INVISIBLE);
                output_save.setVisibility(View.INVISIBLE);
                fadeOut(ANIMATION_FADEOUT);
                guide1.setVisibility(View.INVISIBLE);
                guide2.setVisibility(View.INVISIBLE);
                guide1.setText("key list >>");
                guide2.setText("<< url list");
                fadeOut(ANIMATION_FADEOUT_GUIDE);
                if(list1_in) slideOut(list1);  //list1とlist2が両方表示されている可能性を排除
                if(list2_in) slideOut(list2);
                break;
            case 7: //list2
                // Shows the title of the last page opened from the URL list, or nothing after a
                // load.
                header.setText(header_pagetitle);
                pageup.setVisibility(View.INVISIBLE);
                goback.setVisibility(View.INVISIBLE);
                search.setVisibility(View.INVISIBLE);
                input_delete.setVisibility(View.INVISIBLE);
                input_save.setVisibility(View.INVISIBLE);
                output_delete.setVisibility(View.INVISIBLE);
                output_save.setVisibility(View.INVISIBLE);
                fadeOut(ANIMATION_FADEOUT_URLLIST);
                guide1.setVisibility(View.INVISIBLE);
                guide2.setVisibility(View.INVISIBLE);
                guide1.setText("web page >>");
                guide2.setText("<< clear list");
                fadeOut(ANIMATION_FADEOUT_GUIDE);
                if(list1_in) slideOut(list1);  //list2と同時に表示されている可能性を排除
                // The URL list slides in from the right unless it is already in.
                if(!list2_in) slideIn(list2);
                list1_loadmode=false;
                list2_loadmode=false;
                break;
            case 8: //save2モード
                header.setText(getString(R.string.main05));
                pageup.setVisibility(View.INVISIBLE);
                goback.setVisibility(View.INVISIBLE);
                search.setVisibility(View.INVISIBLE);
                input_delete.setVisibility(View.INVISIBLE);
                input_save.setVisibility(View.INVISIBLE);
                output_delete.setVisibility(View.INVISIBLE);
                output_save.setVisibility(View.INVISIBLE);
                guide1.setVisibility(View.INVISIBLE);
                guide2.setVisibility(View.INVISIBLE);
                TextView title2 = (TextView)dialogView2.findViewById(R.id.saveDialog_textView1);
                title2.setText(getString( R.string.save_dialog01));
                saveDialog.show();
                edit2.requestFocus();
                saveDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                list1_loadmode=false;
                list2_loadmode=false;
                savemode = 2;
                break;
            case 9: // list2ロードモード
                header.setText(getString(R.string.main06));
                pageup.setVisibility(View.INVISIBLE);
                goback.setVisibility(View.INVISIBLE);
                search.setVisibility(View.INVISIBLE);
                input_delete.setVisibility(View.INVISIBLE);
                input_save.setVisibility(View.INVISIBLE);
                output_delete.setVisibility(View.INVISIBLE);
                output_save.setVisibility(View.INVISIBLE);
                guide1.setVisibility(View.INVISIBLE);
                guide2.setVisibility(View.INVISIBLE);
                guide1.setText("web page >>");
                // In URL load mode the left guide shows only a dash.
                guide2.setText("-");
                fadeOut(ANIMATION_FADEOUT_GUIDE);
                if(list1_in) slideOut(list1);  //list1とlist2が両方表示されている可能性を排除
                if(list2_in) slideOut(list2);
                // As in mode 4, the list slides in again even if it was shown, since its flag was
                // just cleared.
                slideIn(list2);
                list1_loadmode=false;
                list2_loadmode=true;
                break;
            case 10: //delete2モード
                header.setText(getString(R.string.main07));
                pageup.setVisibility(View.INVISIBLE);
                goback.setVisibility(View.INVISIBLE);
                search.setVisibility(View.INVISIBLE);
                input_delete.setVisibility(View.INVISIBLE);
                input_save.setVisibility(View.INVISIBLE);
                output_delete.setVisibility(View.INVISIBLE);
                output_save.setVisibility(View.INVISIBLE);
                guide1.setVisibility(View.INVISIBLE);
                guide2.setVisibility(View.INVISIBLE);
                // Uses title, since URL load mode puts each saved list name in that field. The
                // message lists the titles of that list's saved rows.
                c = dbAdapter.getSpecificRecords("O", tmp.get("title"));
                if (c.moveToFirst()) {
                    do {
                        tmpstr = tmpstr + c.getString(c.getColumnIndex(DBAdapter.MYIO_COL[4]));
                        tmpstr = tmpstr + System.getProperty("line.separator");
                    } while (c.moveToNext());
                }
                c.close();
                builder = new AlertDialog.Builder(this);
                builder.setTitle(getString( R.string.delete_dialog01));
                builder.setMessage(tmpstr);
                builder.setPositiveButton(getString(R.string.delete_dialog02), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dbAdapter.deleteSpecificRecords("O", tmp.get("title"));
                        Toast.makeText(MainActivity.this, getString(R.string.toast07) + tmp.get("title"), Toast.LENGTH_SHORT).show();
                        // Rebuilds the name list from getAllLists("O"): title holds the name and
                        // url a preview from the first value column followed by "......". The key
                        // field is left empty in this rebuild.
                        outputList.clear();
                        Cursor c = dbAdapter.getAllLists("O");
                        if (c.moveToFirst()) {
                            do {
                                Map<String, String> tmpList = new HashMap<String, String>();
                                tmpList.put("check", "false");
                                tmpList.put("key", "");
                                tmpList.put("title", c.getString(c.getColumnIndex(DBAdapter.MYIO_COL[2])));
                                tmpList.put("url", c.getString(c.getColumnIndex(DBAdapter.MYIO_COL[4])) + "......");
                                outputList.add(tmpList);
                            } while (c.moveToNext());
                        }
                        c.close();
                        adapter2.notifyDataSetChanged();
                    }
                });
                builder.setNegativeButton(getString(R.string.delete_dialog03), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                final AlertDialog urlDeleteDialog = builder.create();
                // Any dismissal returns to the URL load list, whether or not the delete went
                // ahead.
                urlDeleteDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        changeDisplayMode(9, null);
                    }
                });
                urlDeleteDialog.show();
                break;
        }
    }

    /**
     * Fills inputList from text in one of four formats. The base mode is 1 for hierarchy and 2
     * otherwise, and a non-zero p_mode overrides it, so callers pass 3 or 4 to restore stored
     * rows. Modes 1 and 2 keep the current rows when add is true; modes 3 and 4 always replace
     * them. Each mode ends by notifying adapter1.
     */
    public void updateList(Boolean multiKies, Boolean hierarchy, Boolean add, int p_mode, String text){
        /* 引数について
        multiKies...キーワードを複数扱うモード
        hierarchy...キーワードを階層扱いするモード
        add...既存のキーワード一覧に追加するモード
        text...追加する文字列
        */
        int mode;
        if(hierarchy) mode = 1; // 階層扱い>複数キーワード>1個ずつ
        else mode = 2;

        if(p_mode != 0) mode = p_mode;
        switch(mode){
            case 1: // 階層扱い
                if(!add) inputList.clear();
                String[] texts = text.split(System.getProperty("line.separator"));
                for (int i = 0; i < texts.length; i++) {
                    String[] words = texts[i].split(" ");
                    int level = 1, cnt_lv2 = 0;
                    String word_lv1 = "", word_lv2 = "";
                    // Counts the "," words first, so the loop below knows whether another
                    // second-level node still follows (├) or this one is the last (└).
                    for (int j = 0; j < words.length; j++) {
                        if (words[j].equals(",")) {
                            cnt_lv2++;
                        }
                    }
                    for (int j = 0; j < words.length; j++) {
                        if (words[j].equals(",")) {
                            // Passing a comma lowers the count of later branches and makes the
                            // next word second level.
                            cnt_lv2--;
                            level = 2;
                            continue;
                        }
                        Map<String, String> tmp = new HashMap<String, String>();
                        if (level == 1) {
                            // Root rows have no prefix and their own word as path.
                            tmp.put("line", "");
                            word_lv1 = words[j];
                            tmp.put("path", word_lv1);
                            // level rises only on the root and second-level steps, so it stops at
                            // 3 and every further word on the line stays third level.
                            level++;
                        } else if (level == 2) {
                            if (cnt_lv2 == 0) tmp.put("line", "└ ");
                            else tmp.put("line", "├ ");
                            word_lv2 = words[j];
                            tmp.put("path", word_lv1 + " > " + word_lv2);
                            level++;
                        } else if (level == 3) {
                            // With no branch left, a third-level word gets └ only when it ends the
                            // line. With a branch left, the next word decides: a following ","
                            // makes it the last under its branch, drawn with a bar for the branch
                            // still to come.
                            if (cnt_lv2 == 0) {
                                if (j + 1 == words.length) tmp.put("line", "　└ ");
                                else tmp.put("line", "　├ ");
                            } else {
                                if (words[j + 1].equals(",")) tmp.put("line", "│└ ");
                                else tmp.put("line", "│├ ");
                            }
                            tmp.put("path", word_lv1 + " > " + word_lv2 + " > " + words[j]);
                        }
                        // Each node searches its own word; the path keeps its ancestors for the
                        // header and for the combined search made on a row click.
                        tmp.put("key", words[j]);
                        inputList.add(tmp);
                    }
                }
                adapter1.notifyDataSetChanged();
                break;
            case 2: // 複数キーワード
                if(!add) inputList.clear();
                // Splits on the platform line separator, which on Android is "\n".
                String[] texts2 = text.split(System.getProperty("line.separator"));
                for(int i = 0; i < texts2.length; i++){
                    // With multiKies each whole line is one key, spaces included; otherwise each
                    // space-separated word becomes its own key.
                    if(multiKies){
                        Map<String, String> tmp = new HashMap<String, String>();
                        tmp.put("line", "");
                        tmp.put("path", texts2[i]);
                        tmp.put("key", texts2[i]);
                        inputList.add(tmp);
                    }
                    else {
                        // With multiKies off, "cat dog" on one line gives two rows, keyed cat and
                        // dog, each its own path.
                        String[] words2 = texts2[i].split(" ");
                        for(int j = 0; j < words2.length; j++){
                            Map<String, String> tmp = new HashMap<String, String>();
                            tmp.put("line", "");
                            tmp.put("path", words2[j]);
                            tmp.put("key", words2[j]);
                            inputList.add(tmp);
                        }
                    }
                }
                adapter1.notifyDataSetChanged();
                break;
            case 3: // line,path,keyの組で復元
                // Always replaces the list, even when a caller passes add as true.
                inputList.clear();
                String[] texts3 = text.split("\n", -1);
                // Expects a multiple of three fields. Empty values keep their place, the last ones
                // too, because the -1 limit stops String.split dropping empty strings at the end.
                for(int i = 0; i < texts3.length; i += 3){
                    Map<String, String> tmp = new HashMap<String, String>();
                    tmp.put("line", texts3[i]);
                    tmp.put("path", texts3[i + 1]);
                    tmp.put("key", texts3[i + 2]);
                    inputList.add(tmp);
                }
                adapter1.notifyDataSetChanged();
                break;
            case 4: // line,keyの組で表示
                // Also replaces the list; the empty path keeps the row showing only the line
                // prefix and the key.
                inputList.clear();
                // The length check keeps empty text from being split into a single field that has
                // no partner, so an empty string gives an empty list.
                if(text.length()>0){
                    // Reads line prefix and key pairs; "■\nfirst\n■\nsecond" gives two rows keyed
                    // first and second, each with an empty path.
                    String[] texts4 = text.split("\n", -1);
                    for(int i = 0; i < texts4.length; i += 2){
                        Map<String, String> tmp = new HashMap<String, String>();
                        tmp.put("line", texts4[i]);
                        tmp.put("path", "");
                        tmp.put("key", texts4[i + 1]);
                        inputList.add(tmp);
                    }
                }
                adapter1.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Slides list1 in from the left or list2 in from the right over 300 ms. The flag is set at
     * once, before the animation runs, so a swipe during the slide already sees the new state;
     * onAnimationEnd then makes the list visible.
     */
    public void slideIn(View v){
         /* 引数について
        v...スライドインさせたいviewオブジェクト
        0 ... 左から右
        1 ... 右から左
        */
        if(v == null) return;

        int direction=0;
        if(v==list2) direction = 1;
        // Kept invisible while it slides; the end handler sets the final visibility from the
        // flags.
        v.setVisibility(View.INVISIBLE);
        TranslateAnimation trans = null;
        switch(direction){
            case 0: // 左から右
                list1_in = true;
                // The slide starts one full view width off to the left and ends at the laid-out
                // position.
                trans = new TranslateAnimation(v.getWidth() * (-1), 0, 0, 0);
                break;
            case 1:  //右から左
                list2_in = true;
                trans = new TranslateAnimation(v.getWidth(), 0, 0, 0);
                break;
        }
        trans.setDuration(300);                // アニメーションの実行時間
        // fillAfter false drops the offset at the end, leaving the view at its laid-out position.
        trans.setFillAfter(false);
        trans.setFillBefore(true);
        // Tagged so onAnimationEnd knows this was a slide-in.
        animationTags.put(trans, ANIMATION_SLIDEIN);
        trans.setAnimationListener(this);
        v.startAnimation(trans);


    }

    /**
     * Mirror of slideIn: list1 leaves to the left and list2 to the right, and its flag is cleared
     * before the slide starts. onAnimationEnd then hides any list whose flag is off.
     */
    public void slideOut(View v) {
        /* 引数について
        v...スライドアウトさせたいviewオブジェクト
        0 ... 左から右
        1 ... 右から左
        */

        if(v==null) return;

        int direction=0;
        if(v==list1) direction = 1;

        // Hidden both before and after the slide starts; no branch of the end handler shows it
        // again while its flag is off.
        v.setVisibility(View.INVISIBLE);
        TranslateAnimation trans = null;
        switch (direction) {
            case 0: // 左から右
                list2_in = false;
                trans = new TranslateAnimation(0, v.getWidth(), 0, 0);
                break;
            case 1:  //右から左
                list1_in = false;
                trans = new TranslateAnimation(0, v.getWidth() * (-1), 0, 0);
                break;
        }
        trans.setDuration(300);                // アニメーションの実行時間
        trans.setFillAfter(false);
        trans.setFillBefore(true);
        animationTags.put(trans, ANIMATION_SLIDEOUT);
        trans.setAnimationListener(this);
        v.startAnimation(trans);
        v.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows one group of views at once, then fades them after 1.5 s over 0.5 s, so a group stays
     * visible for about two seconds. The group's views share one animation, tagged with id, and
     * onAnimationEnd hides the group by that tag. An id outside the four groups starts nothing.
     */
    public void fadeOut(int id) {
        AlphaAnimation trans = new AlphaAnimation(1, 0);
        trans.setStartOffset(1500);
        trans.setDuration(500);                // アニメーションの実行時間
        trans.setFillAfter(false);
        trans.setFillBefore(true);
        animationTags.put(trans, id);
        trans.setAnimationListener(this);

        switch(id){
            case ANIMATION_FADEOUT:
                pageup.setVisibility(View.VISIBLE);
                goback.setVisibility(View.VISIBLE);
                pageup.startAnimation(trans);
                goback.startAnimation(trans);
                break;
            case ANIMATION_FADEOUT_KEYLIST:
                search.setVisibility(View.VISIBLE);
                input_delete.setVisibility(View.VISIBLE);
                input_save.setVisibility(View.VISIBLE);
                search.startAnimation(trans);
                input_delete.startAnimation(trans);
                input_save.startAnimation(trans);
                break;
            case ANIMATION_FADEOUT_URLLIST:
                output_delete.setVisibility(View.VISIBLE);
                output_save.setVisibility(View.VISIBLE);
                output_delete.startAnimation(trans);
                output_save.startAnimation(trans);
                break;
            case ANIMATION_FADEOUT_GUIDE:
                guide1.setVisibility(View.VISIBLE);
                guide2.setVisibility(View.VISIBLE);
                guide1.startAnimation(trans);
                guide2.startAnimation(trans);
                break;
        }
    }

    /**
     * Finds the three web views and the seven overlay buttons and wires their clicks. The web
     * views use default font sizes 9, 7 and 5, and Button1 to Button3 each show one of them and
     * hide the other two, so exactly one is visible after any of those clicks.
     */
    public void buttonInitialize(){
        webview1 = (WebView)findViewById(R.id.WebView1);
        webview1.getSettings().setDefaultFontSize(9);
        webview2 = (WebView)findViewById(R.id.WebView2);
        webview2.getSettings().setDefaultFontSize(7);
        webview3 = (WebView)findViewById(R.id.WebView3);
        webview3.getSettings().setDefaultFontSize(5);

        pageup = (Button)findViewById(R.id.pageup);
        goback = (Button)findViewById(R.id.goback);
        search = (Button)findViewById(R.id.search);
        input_delete = (Button)findViewById(R.id.input_delete);
        input_save   = (Button)findViewById(R.id.input_save);
        output_delete = (Button)findViewById(R.id.output_delete);
        output_save   = (Button)findViewById(R.id.output_save);

        // The two buttons are rotated in place, and every overlay button starts hidden; fadeOut or
        // changeDisplayMode brings them in later.
        pageup.setRotation(-90f);
        goback.setRotation(-180f);
        pageup.setVisibility(View.INVISIBLE);
        goback.setVisibility(View.INVISIBLE);
        search.setVisibility(View.INVISIBLE);
        input_delete.setVisibility(View.INVISIBLE);
        input_save.setVisibility(View.INVISIBLE);
        output_delete.setVisibility(View.INVISIBLE);
        output_save.setVisibility(View.INVISIBLE);

        Button button1 = (Button)findViewById(R.id.Button1);
        Button button2 = (Button)findViewById(R.id.Button2);
        Button button3 = (Button)findViewById(R.id.Button3);

        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webview1.setVisibility(View.VISIBLE);
                webview2.setVisibility(View.INVISIBLE);
                webview3.setVisibility(View.INVISIBLE);
            }
        });
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webview1.setVisibility(View.INVISIBLE);
                webview2.setVisibility(View.VISIBLE);
                webview3.setVisibility(View.INVISIBLE);
            }
        });
        button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webview1.setVisibility(View.INVISIBLE);
                webview2.setVisibility(View.INVISIBLE);
                webview3.setVisibility(View.VISIBLE);
            }
        });
        pageup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pageUp(true) scrolls the main web view to the top of the page.
                webview1.pageUp(true);
            }
        });
        goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // JavaScript is turned off before going back and stays off until
                // shouldOverrideUrlLoading turns it on for a later navigation.
                webview1.getSettings().setJavaScriptEnabled(false);
                webview1.goBack();
            }
        });
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only while the key list is on screen, where the button is faded in; it
                // opens the search dialog.
                if(list1_in){
                    changeDisplayMode(1, null);
                }
            }
        });
        input_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing works only on the key list itself, not on the list of saved names, and
                // only when the list has rows.
                if(!list1_loadmode && list1_in){
                    if(inputList.size() > 0){
                        header.setText("");
                        inputList.clear();
                        Toast.makeText(MainActivity.this, getString(R.string.toast01), Toast.LENGTH_SHORT).show();
                        adapter1.notifyDataSetChanged();
                    }
                }
            }
        });
        input_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the save dialog in key mode under the same conditions as clearing.
                if(!list1_loadmode && list1_in){
                    if(inputList.size() > 0){
                        changeDisplayMode(3, null);
                    }
                }
            }
        });
        output_delete.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // Removes every row, checked or not, from the last index down, after clearing the
                // visible checkboxes.
                if (!list2_loadmode && list2_in){
                    if(outputList.size() > 0){
                        int cnt = adapter2.getCount();
                        adapter2.resetCheckBox();
                        for (int i = cnt - 1; i >= 0; i--) { //チェックボックスチェック
                            outputList.remove(i);
                        }
                        Toast.makeText(MainActivity.this, getString(R.string.toast02), Toast.LENGTH_SHORT).show();
                        adapter2.notifyDataSetChanged();
                    }
                }
            }
        });
        output_save.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // Opens the save dialog in URL mode only on the normal URL list and only when it
                // has rows.
                if (!list2_loadmode && list2_in){
                    if(outputList.size() > 0){
                        changeDisplayMode(8, null);
                    }
                }
            }
        });
    }

    /**
     * Finds the two guides, hidden at first, the header and the panel that takes swipes over the
     * web view area.
     */
    public void panelInitialize() {
        guide1 = (TextView)findViewById(R.id.guide1);
        guide2 = (TextView)findViewById(R.id.guide2);
        guide1.setVisibility(View.INVISIBLE);
        guide2.setVisibility(View.INVISIBLE);

        header = (TextView)findViewById(R.id.TextView1);

        panel = (TextView)findViewById(R.id.panel);
    }

    /**
     * Gives both lists their adapters and this activity as touch listener, hides them, and wires
     * their item clicks and long clicks. Each click listener does one thing in load mode, on saved
     * list names, and another on normal rows.
     */
    public void listInitialize() {
        list1 = (ListView)findViewById(R.id.listView1);
        list2 = (ListView)findViewById(R.id.listView2);

        panel.setOnTouchListener(this);
        // A click listener makes the panel clickable, so it keeps the gesture after ACTION_DOWN
        // and onTouch also sees ACTION_UP.
        panel.setOnClickListener(this);
        list1.setOnTouchListener(this);
        list2.setOnTouchListener(this);

        adapter1 = new InputAdapter();
        adapter2 = new OutputAdapter();
        list1.setAdapter(adapter1);
        list2.setAdapter(adapter2);
        list1.setVisibility(View.INVISIBLE);
        list2.setVisibility(View.INVISIBLE);

        list1.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                // Outside load mode a long click is consumed and does nothing; in load mode it
                // asks to delete the saved key list.
                if(list1_loadmode) {
                    Map<String, String> tmp = (HashMap<String, String>) parent.getItemAtPosition(position);
                    changeDisplayMode(5,tmp);
                    // Set so the click that comes from lifting the finger, passed on by onTouch,
                    // is skipped.
                    longClicked = true;
                }
                return true;
            }
        });

        list1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if(longClicked) longClicked=false; //ロングクリックで移動した時以外
                else {
                    @SuppressWarnings("unchecked")
                    Map<String, String> tmp = (HashMap<String, String>) parent.getItemAtPosition(position);
                    // In load mode the row's key is a saved list name. Its rows are read back as
                    // line, path, key triples and replace the key list, which is then shown
                    // normally.
                    if (list1_loadmode) { //ロードモード時
                        String tmp2 = "";
                        Cursor c = dbAdapter.getSpecificRecords("I", tmp.get("key"));
                        if (c.moveToFirst()) {
                            do {
                                tmp2 = tmp2 + "\n" + c.getString(c.getColumnIndex(DBAdapter.MYIO_COL[4])) + "\n"
                                        + c.getString(c.getColumnIndex(DBAdapter.MYIO_COL[6])) + "\n" + c.getString(c.getColumnIndex(DBAdapter.MYIO_COL[5]));
                            } while (c.moveToNext());
                        }
                        c.close();
                        updateList(true, false, false, 3, tmp2.substring(1));
                        header_key = "";
                        changeDisplayMode(2, null);
                    } else {  //webでGoogle検索
                        // Searches the row's path with the " > " separators taken out: path "a > b
                        // > c" becomes the query "a b c", URI-encoded, while a root row searches
                        // only its own word.
                        webview1.loadUrl("https://www.google.co.jp/search?rls=en&num=100&q=" + Uri.encode(tmp.get("path").replace("> ", "")));
                        // The path becomes the header, so mode 2 shows it again when the key list
                        // returns.
                        header_key = tmp.get("path");
                        header.setText(header_key);
                    }
                }
            }
        });

        list2.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                @SuppressWarnings("unchecked")
                Map<String, String> tmp = (HashMap<String, String>) parent.getItemAtPosition(position);
                // In load mode a long click asks to delete the saved URL list. Otherwise the row's
                // URL is handed to another app through ACTION_VIEW. Either way longClicked is set
                // so the click that follows is skipped.
                if(list2_loadmode) {
                    changeDisplayMode(10, tmp);
                    longClicked=true;
                }
                else { //ブラウザーで開く
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(tmp.get("url")));
                    startActivity(intent);
                    longClicked=true;
                }
                return true;
            }
        });

        list2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(longClicked) longClicked=false; //ロングクリックで移動した時以外
                else {
                    Map<String, String> tmp = (HashMap<String, String>) parent.getItemAtPosition(position);
                    // Replaces the URL list with the rows saved under the chosen name, all
                    // unchecked, and shows it as a normal URL list.
                    if (list2_loadmode) { //ロードモード時
                        int cnt = adapter2.getCount();
                        adapter2.resetCheckBox();
                        for (int i = cnt - 1; i >= 0; i--) { //チェックボックスチェック
                            outputList.remove(i);
                        }
                        Cursor c = dbAdapter.getSpecificRecords("O", tmp.get("title"));
                        if (c.moveToFirst()) {
                            do {
                                Map<String, String> tmpList = new HashMap<String, String>();
                                tmpList.put("check", "false");
                                tmpList.put("key", c.getString(c.getColumnIndex(DBAdapter.MYIO_COL[5])));
                                tmpList.put("title", c.getString(c.getColumnIndex(DBAdapter.MYIO_COL[4])));
                                tmpList.put("url", c.getString(c.getColumnIndex(DBAdapter.MYIO_COL[6])));
                                outputList.add(tmpList);
                            } while (c.moveToNext());
                        }
                        c.close();
                        adapter2.notifyDataSetChanged();
                        header_pagetitle = "";
                        changeDisplayMode(7, null);
                    } else {  //webでURLに飛ぶ
                        // Opens the row in the main web view and shows its title. Checking its
                        // checkbox fires the listener set in getView, which sets the row's flag to
                        // "true".
                        webview1.loadUrl(tmp.get("url"));
                        header_pagetitle = tmp.get("title");
                        header.setText(header_pagetitle);
                        // getChildAt takes the child index, the adapter position less the first
                        // visible position.
                        CheckBox tmp2 = (CheckBox)list2.getChildAt(position - list2.getFirstVisiblePosition()).findViewById(R.id.checkBox_list_1);
                        tmp2.setChecked(true);
                        // Lets the next call to shouldOverrideUrlLoading load with JavaScript on
                        // instead of catching the link.
                        outputListClicked = true;
                    }
                }
            }
        });
    }

    /**
     * Gives the main web view a client that decides, per navigation, whether JavaScript is on and
     * whether a link from a Google page is added to the URL list instead of being opened.
     * Returning true keeps the web view on its current page; false lets it load the URL.
     */
    public void webInitialize(){
         wvc = new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean b = false;
                Log.v("DEBUG", url);
                // A pending URL list click comes first: the flag is cleared, the banner hidden and
                // the page loaded with JavaScript on.
                if(outputListClicked){
                    outputListClicked = false;
                    adView.setVisibility(View.INVISIBLE);
                    webview1.getSettings().setJavaScriptEnabled(true);
                }
                else if(url.matches("^https://www\\.google\\..*$")){
                    //パターンマッチ
                    webview1.getSettings().setJavaScriptEnabled(false);
                    if(!url.matches("^https://www\\.google\\..*/search?.*$")){ //検索文字列が入ったページなら除外
                        // Pages under a Google host that do not match the search pattern are
                        // caught; matching ones load with JavaScript off.
                        outputTitle = "";
                        // requestFocusNodeHref sends this handler a message whose data holds the
                        // focused link's "url" and "title". A row is added only when the title is
                        // non-null, tagged with header_key, the key being searched.
                        webview1.requestFocusNodeHref(new Handler(){
                            @Override
                            public void handleMessage(Message msg) {
                                outputTitle= msg.getData().getString("title");

                                if(outputTitle != null) {

                                    Map<String, String> tmpList = new HashMap<String, String>();
                                    tmpList.put("check", "false");
                                    tmpList.put("key", header_key);
                                    tmpList.put("title", outputTitle);
                                    tmpList.put("url", msg.getData().getString("url"));
                                    outputList.add(tmpList);
                                    adapter2.notifyDataSetChanged();
                                }
                            }
                        }.obtainMessage());
                        // The URL list is brought up unless already shown, and b = true keeps the
                        // web view on the current page.
                        if(!list2_in) changeDisplayMode(7, null);
                        b = true;
                    }
                }
                else{
                    // Any other host loads with JavaScript on.
                    webview1.getSettings().setJavaScriptEnabled(true);
                }
                return b;
            }

        };
        webview1.setWebViewClient(wvc);
        // Starts blank; onStart then loads lastUrl.
        webview1.loadUrl("about:blank");
        webview1.getSettings().setBuiltInZoomControls(true);
        webview1.getSettings().setPluginState(WebSettings.PluginState.ON);
        webview1.setWebChromeClient(new WebChromeClient());
    }

    /**
     * Builds the search dialog: a text field, a radio group for how keys are split, and checkboxes
     * for adding to the list (check02), listing without searching (check03) and which web views to
     * load (check1 to check3). OK turns the text into keys; the negative button lists saved key
     * lists and the neutral one saved URL lists.
     */
    public void dialogInitialize(){
        LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
        dialogView = (LinearLayout)inflater.inflate(R.layout.dialog, (ViewGroup)findViewById(R.id.dialog_root));
        edit = (EditText)dialogView.findViewById(R.id.editText);
        // With onTouch on the field, a right swipe across it clears the text.
        edit.setOnTouchListener(this);

        RadioGroup radioGroup = (RadioGroup)dialogView.findViewById(R.id.RadioGroup);
        final CheckBox check02 = (CheckBox)dialogView.findViewById(R.id.checkBox02);
        final CheckBox check03 = (CheckBox)dialogView.findViewById(R.id.checkBox03);
        final CheckBox check1 = (CheckBox)dialogView.findViewById(R.id.checkBox1);
        final CheckBox check2 = (CheckBox)dialogView.findViewById(R.id.checkBox2);
        final CheckBox check3 = (CheckBox)dialogView.findViewById(R.id.checkBox3);

        // NO_ID (nothing selected) and RadioButton1 both mean one key per line. RadioButton2
        // means one key per word, and RadioButton3 means the hierarchy format.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                if (checkedId == View.NO_ID) { //初期状態
                    multiKies = true;
                    hierarchy = false;
                } else if (checkedId == R.id.RadioButton1) {
                    multiKies = true;
                    hierarchy = false;
                } else if (checkedId == R.id.RadioButton2) {
                    multiKies = false;
                    hierarchy = false;
                } else if (checkedId == R.id.RadioButton3) {
                    multiKies = false;
                    hierarchy = true;
                }
            }
        });

        builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        builder.setPositiveButton(getString(R.string.dialog07), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Set first so the dismiss listener, which runs after this handler, keeps the mode
                // chosen here.
                dialogButtonClicked = true;

                // added counts the new rows: the change in size when adding, the full size when
                // the list was replaced. With 3 rows and add on, 2 new keys give added = 2, and
                // the search below uses row 3, the first new one.
                int before = inputList.size();

                updateList(multiKies, hierarchy, check02.isChecked(), 0 ,edit.getText().toString());

                int added = inputList.size() - before;
                if(!check02.isChecked()) added = inputList.size();

                // OK is enabled only while the text field is non-empty, but spaces or line breaks
                // alone (or "," alone in hierarchy mode) add no key. Then the key list is shown
                // and nothing is searched, so from here on inputList holds at least one entry.
                if(added == 0){
                    changeDisplayMode(2, null);
                    return;
                }
                // The first row's key becomes the header.
                header_key = inputList.get(0).get("key");
                header.setText(header_key);
                // The main web view is shown so the search result is visible.
                webview1.setVisibility(View.VISIBLE);
                webview2.setVisibility(View.INVISIBLE);
                webview3.setVisibility(View.INVISIBLE);

                if(!check03.isChecked()){
                    // One key goes straight to the web page; several keys show the key list to
                    // pick from.
                    if(inputList.size() != 1) changeDisplayMode(2, null);
                    else changeDisplayMode(6, null);
                    if (check1.isChecked()) {
                        // Searches the first row added by this OK, at index size - added, and
                        // shows the banner.
                        webview1.loadUrl("https://www.google.co.jp/search?rls=en&num=100&q=" + Uri.encode(inputList.get(inputList.size() - added).get("key")));
                        adView.setVisibility(View.VISIBLE);
                    }
                    // The second and third web views load fixed pages that do not depend on the
                    // keys.
                    if (check2.isChecked())
                        webview2.loadUrl("https://www.google.co.jp/search?rls=en&q=bbb");
                    if (check3.isChecked())
                        webview3.loadUrl("http://www.yahoo.co.jp");
                }
                else changeDisplayMode(2, null);
            }

        });

        builder.setNegativeButton(getString(R.string.dialog08), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) { //保存済みキーリストの一覧表示
                // Shows the names of the saved keyword lists as "\n■\nname" pairs. A name holds
                // no line break, since the save dialog's field is single-line. When none exist, a
                // toast is shown and the mode is left unchanged.
                Cursor c = dbAdapter.getAllLists("I");
                String tmp = "";
                if (c.moveToFirst()) {
                    do {
                        tmp = tmp + "\n■\n" + c.getString(c.getColumnIndex(DBAdapter.MYIO_COL[2]));
                    } while (c.moveToNext());
                }
                c.close();
                if(tmp.length() == 0) Toast.makeText(MainActivity.this, getString(R.string.toast03), Toast.LENGTH_SHORT).show();
                else {
                    // Drops the leading line break before splitting into pairs.
                    if (tmp.length() > 1) tmp = tmp.substring(1);
                    updateList(true, false, false, 4, tmp);
                    // Set before switching, so the dismiss listener keeps key load mode.
                    dialogButtonClicked = true;
                    changeDisplayMode(4, null);
                }
            }
        });

        builder.setNeutralButton(getString(R.string.dialog09), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) { //リスト再表示

                // getAllLists("O") rows carry a "cnt" column, shown in key with the main01 string
                // after it, and a first value shown in url followed by "......". With no rows a
                // toast is shown and the mode is left as it is.
                Cursor c = dbAdapter.getAllLists("O");
                if (c.getCount() == 0) Toast.makeText(MainActivity.this, getString(R.string.toast04), Toast.LENGTH_SHORT).show();
                else {
                    // Clears the URL list first, so it shows only the saved list names. With none
                    // saved the collected rows stay.
                    int cnt = adapter2.getCount();
                    adapter2.resetCheckBox();
                    for (int i = cnt - 1; i >= 0; i--) { //チェックボックスチェック
                        outputList.remove(i);
                    }
                    if (c.moveToFirst()) {
                        do {
                            Map<String, String> tmp = new HashMap<String, String>();
                            tmp.put("check", "false");
                            tmp.put("key", c.getString(c.getColumnIndex("cnt")) + getString(R.string.main01));
                            tmp.put("title", c.getString(c.getColumnIndex(DBAdapter.MYIO_COL[2])));
                            tmp.put("url", c.getString(c.getColumnIndex(DBAdapter.MYIO_COL[4])) + "......");
                            outputList.add(tmp);
                        } while (c.moveToNext());
                    }
                    adapter2.notifyDataSetChanged();
                    // Set before switching, so the dismiss listener keeps URL load mode.
                    dialogButtonClicked = true;
                    changeDisplayMode(9, null);
                }
                // The cursor is closed in both branches.
                c.close();
            }
        });

        dialog = builder.create();

        help = (Button)dialogView.findViewById(R.id.help);
        // Opens the help dialog on page 1, hiding every other panel and decoding page 1's image
        // with inSampleSize 2, half the width and height, a quarter of the pixels.
        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                helpDialog.show();
                helppage=1;
                for(int i = 1;i < helpcontents.length;i++)
                    helpcontents[i].setVisibility(View.INVISIBLE);
                helpcontents[0].setVisibility(View.VISIBLE);
                BitmapFactory.Options opt = new BitmapFactory.Options();
                opt.inSampleSize = 2;
                image1 = (ImageView)helpDialog.findViewById(R.id.image1);
                bitmap1 = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.help01_info1, opt);
                image1.setImageBitmap(bitmap1);
                final TextView helpTitle = (TextView)helpDialog.findViewById(R.id.helpDialog_textView1);
                helpTitle.setText(getString( R.string.help_dialog00, helppage));
                // getButton is called after show, since AlertDialog creates its buttons only then.
                // Replacing their View listeners keeps the dialog open when << or >> is pressed
                // instead of closing it.
                final Button helpBtn1 = helpDialog.getButton(AlertDialog.BUTTON_NEGATIVE); //negative -> <<
                final Button helpBtn2 = helpDialog.getButton(AlertDialog.BUTTON_NEUTRAL); //neutral -> >>
                helpBtn1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for(int i = 0; i < helpcontents.length; i++)
                            helpcontents[i].setVisibility(View.INVISIBLE);

                        // Steps back, wrapping from page 1 to the last page, 16.
                        if(helppage == 1)
                            helppage=helpcontents.length;
                        else helppage--;
                        helpcontents[helppage - 1].setVisibility(View.VISIBLE);

                        Log.v("DEBUG", helppage + "");
                        // Detaches the previous page's bitmap from its view before recycling it,
                        // so only one page image stays decoded.
                        if(image1 != null){
                            image1.setImageDrawable(null);
                            image1.setImageBitmap(null);
                            bitmap1.recycle();
                            image1 = null;
                            bitmap1 = null;
                        }
                        if(image2 != null) {
                            image2.setImageDrawable(null);
                            image2.setImageBitmap(null);
                            bitmap2.recycle();
                            image2 = null;
                            bitmap2 = null;
                        }

                        BitmapFactory.Options opt = new BitmapFactory.Options();
                        opt.inSampleSize = 2;
                        // Page n decodes its own image at half size into that page's image view.
                        switch(helppage){
                            case 1:
                                image1 = (ImageView)helpDialog.findViewById(R.id.image1);
                                bitmap1 = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.help01_info1, opt);
                                break;
                            case 2:
                                image1 = (ImageView)helpDialog.findViewById(R.id.image2);
                                bitmap1 = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.help02_info2, opt);
                                break;
                            case 3:
                                image1 = (ImageView)helpDialog.findViewById(R.id.image3);
                                bitmap1 = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.help03_dialog, opt);
                                break;
                            case 4:
                                image1 = (ImageView)helpDialog.findViewById(R.id.image4);
                                bitmap1 = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.help04_dialog_mode1, opt);
                                break;
                            case 5:
                                image1 = (ImageView)helpDialog.findViewById(R.id.image5);
                                bitmap1 = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.help05_dialog_mode1result, opt);
                                break;
                            case 6:
                                image1 = (ImageView)helpDialog.findViewById(R.id.image6);
                                bitmap1 = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.help06_dialog_mode2, opt);
                                break;
                            case 7:
                                image1 = (ImageView)helpDialog.findViewById(R.id.image7);
                                bitmap1 = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.help07_dialog_mode2result, opt);
                                break;
                            case 8:
                                image1 = (ImageView)helpDialog.findViewById(R.id.image8);
                                bitmap1 = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.help08_dialog_mode3, opt);
                                break;
                            case 9:
                                image1 = (ImageView)helpDialog.findViewById(R.id.image9);
                                bitmap1 = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.help09_dialog_mode3result, opt);
                                break;
                            case 10:
                                image1 = (ImageView)helpDialog.findViewById(R.id.image10);
                                bitmap1 = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.help10_dialog_mode3_2, opt);
                                break;
                            case 11:
                                image1 = (ImageView)helpDialog.findViewById(R.id.image11);
                                bitmap1 = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.help11_dialog_mode3_2result, opt);
                                break;
                            case 12:
                                image1 = (ImageView)helpDialog.findViewById(R.id.image12);
                                bitmap1 = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.help12_dialog_mode3_2result2, opt);break;
                            case 13:
                                image1 = (ImageView)helpDialog.findViewById(R.id.image13);
                                bitmap1 = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.help13_webpage, opt);
                                break;
                            case 14:
                                image1 = (ImageView)helpDialog.findViewById(R.id.image14);
                                bitmap1 = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.help14_url, opt);
                                break;
                            case 15:
                                image1 = (ImageView)helpDialog.findViewById(R.id.image15_1);
                                bitmap1 = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.help15_keylist, opt);
                                break;
                            case 16:
                                image1 = (ImageView)helpDialog.findViewById(R.id.image16_1);
                                bitmap1 = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.help16_urllist, opt);
                                break;
                        }
                        if(bitmap1 != null) image1.setImageBitmap(bitmap1);
                        if(bitmap2 != null) image2.setImageBitmap(bitmap2);

                        // The title string is formatted with the page number.
                        helpTitle.setText(getString( R.string.help_dialog00, helppage));
                    }
                });
                helpBtn2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        for(int i = 0; i < helpcontents.length; i++)
                            helpcontents[i].setVisibility(View.INVISIBLE);

                        // Steps forward, wrapping from page 16 to page 1.
                        if(helppage == helpcontents.length)
                            helppage=1;
                        else helppage++;
                        helpcontents[helppage - 1].setVisibility(View.VISIBLE);

                        Log.v("DEBUG", helppage + "");
                        // Same release as for the back button: the old page image is detached and
                        // recycled first.
                        if(image1 != null){
                            image1.setImageDrawable(null);
                            image1.setImageBitmap(null);
                            bitmap1.recycle();
                            image1 = null;
                            bitmap1 = null;
                        }
                        if(image2 != null) {
                            image2.setImageDrawable(null);
                            image2.setImageBitmap(null);
                            bitmap2.recycle();
                            image2 = null;
                            bitmap2 = null;
                        }
                        BitmapFactory.Options opt = new BitmapFactory.Options();
                        opt.inSampleSize = 2;
                        switch(helppage){
                            case 1:
                                image1 = (ImageView)helpDialog.findViewById(R.id.image1);
                                bitmap1 = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.help01_info1, opt);
                                break;
                            case 2:
                                image1 = (ImageView)helpDialog.findViewById(R.id.image2);
                                bitmap1 = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.help02_info2, opt);
                                break;
                            case 3:
                                image1 = (ImageView)helpDialog.findViewById(R.id.image3);
                                bitmap1 = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.help03_dialog, opt);
                                break;
                            case 4:
                                image1 = (ImageView)helpDialog.findViewById(R.id.image4);
                                bitmap1 = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.help04_dialog_mode1, opt);
                                break;
                            case 5:
                                image1 = (ImageView)helpDialog.findViewById(R.id.image5);
                                bitmap1 = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.help05_dialog_mode1result, opt);
                                break;
                            case 6:
                                image1 = (ImageView)helpDialog.findViewById(R.id.image6);
                                bitmap1 = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.help06_dialog_mode2, opt);
                                break;
                            case 7:
                                image1 = (ImageView)helpDialog.findViewById(R.id.image7);
                                bitmap1 = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.help07_dialog_mode2result, opt);
                                break;
                            case 8:
                                image1 = (ImageView)helpDialog.findViewById(R.id.image8);
                                bitmap1 = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.help08_dialog_mode3, opt);
                                break;
                            case 9:
                                image1 = (ImageView)helpDialog.findViewById(R.id.image9);
                                bitmap1 = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.help09_dialog_mode3result, opt);
                                break;
                            case 10:
                                image1 = (ImageView)helpDialog.findViewById(R.id.image10);
                                bitmap1 = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.help10_dialog_mode3_2, opt);
                                break;
                            case 11:
                                image1 = (ImageView)helpDialog.findViewById(R.id.image11);
                                bitmap1 = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.help11_dialog_mode3_2result, opt);
                                break;
                            case 12:
                                image1 = (ImageView)helpDialog.findViewById(R.id.image12);
                                bitmap1 = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.help12_dialog_mode3_2result2, opt);
                                break;
                            case 13:
                                image1 = (ImageView)helpDialog.findViewById(R.id.image13);
                                bitmap1 = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.help13_webpage, opt);
                                break;
                            case 14:
                                image1 = (ImageView)helpDialog.findViewById(R.id.image14);
                                bitmap1 = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.help14_url, opt);
                                break;
                            case 15:
                                image1 = (ImageView)helpDialog.findViewById(R.id.image15_1);
                                bitmap1 = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.help15_keylist, opt);
                                break;
                            case 16:
                                image1 = (ImageView)helpDialog.findViewById(R.id.image16_1);
                                bitmap1 = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.help16_urllist, opt);
                                break;
                        }
                        if(bitmap1 != null) image1.setImageBitmap(bitmap1);
                        if(bitmap2 != null) image2.setImageBitmap(bitmap2);

                        helpTitle.setText(getString( R.string.help_dialog00, helppage));
                    }
                });
            }
        });


            // Back presses and touches outside the dialog leave dialogButtonClicked false, which
            // shows the key list. The flag is then reset for the next time the dialog opens.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {

                    if (!dialogButtonClicked) changeDisplayMode(2, null);
                    dialogButtonClicked = false;
                }

        });

        // Places the dialog at the top of the window, 50 pixels down; the attributes object is
        // changed in place before the first show.
        WindowManager.LayoutParams mgr = dialog.getWindow().getAttributes();
        mgr.gravity = Gravity.TOP;
        mgr.y=50;

        // Shows the dialog at launch. It must be shown before getButton below, which returns null
        // until the dialog has been created.
        changeDisplayMode(1, null);

        final Button ok = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        final Button nu = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
        final Button ng = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        // OK starts disabled since the field is empty. OK and the two list buttons stay exclusive:
        // OK only with text, the list buttons only without.
        ok.setEnabled(false);
        nu.setEnabled(true);
        ng.setEnabled(true);
        // Focus changes apply the same rule as the watcher below.
        edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                ok.setEnabled(false);
                nu.setEnabled(true);
                ng.setEnabled(true);
                if(!edit.getText().toString().equals("") ){
                    ok.setEnabled(true);
                    nu.setEnabled(false);
                    ng.setEnabled(false);
                }
            }
        });
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any text, even a single space, enables OK; the OK handler deals with text that
                // yields no keys.
                if(!s.toString().equals("") ){
                    ok.setEnabled(true);
                    nu.setEnabled(false);
                    ng.setEnabled(false);
                }
                else{
                    ok.setEnabled(false);
                    nu.setEnabled(true);
                    ng.setEnabled(true);
                }
            }
        });
    }

    /**
     * Builds the one-field save dialog shared by modes 3 and 8. OK writes the key list (savemode
     * 1) or the URL list (savemode 2) under the typed name. The dismiss listener, which runs after
     * either button or a back press, returns to that list, resets savemode and empties the field.
     */
    public void saveDialogInitialize(){
        LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
        dialogView2 = (LinearLayout)inflater.inflate(R.layout.save_dialog, (ViewGroup)findViewById(R.id.save_dialog_root));
        edit2 = (EditText)dialogView2.findViewById(R.id.editText2);
        // With onTouch on the field, a right swipe across it clears the typed name.
        edit2.setOnTouchListener(this);

        builder = new AlertDialog.Builder(this);
        builder.setView(dialogView2);
        builder.setPositiveButton(getString(R.string.save_dialog02), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                switch(savemode){
                    case 1: //資料１の保存
                    {
                        Cursor c = dbAdapter.getSpecificRecords("I", edit2.getText().toString());
                        // A name already used for the same list kind is refused with a toast, and
                        // nothing is written. So is "tmp", under which onStop keeps both lists and
                        // onStart removes them.
                        if (c.getCount() > 0 || edit2.getText().toString().equals("tmp")) {
                            Toast.makeText(MainActivity.this, getString(R.string.toast05) + edit2.getText().toString(), Toast.LENGTH_SHORT).show();
                        } else {
                            for (int i = 0; i < inputList.size(); i++) {
                                Map<String, String> tmp = inputList.get(i);
                                // Rows go in as line, key, path with order i followed by "1", the
                                // same layout onStop uses for "tmp", so the load handlers read
                                // them the same way.
                                dbAdapter.insertRecord(DBAdapter.MYIO_TABLE_NAME, new String[] {null, "I", edit2.getText().toString(), i+"1", tmp.get("line"),tmp.get("key"),tmp.get("path")});
                            }
                            Toast.makeText(MainActivity.this, getString(R.string.toast06) + edit2.getText().toString(), Toast.LENGTH_SHORT).show();
                            changeDisplayMode(2, null);
                        }
                        c.close();
                    }
                        break;
                    case 2:
                    {
                        // The same name check as for key lists, applied to URL lists.
                        Cursor c = dbAdapter.getSpecificRecords("O", edit2.getText().toString());
                        if (c.getCount() > 0 || edit2.getText().toString().equals("tmp")) {
                            Toast.makeText(MainActivity.this, getString(R.string.toast05) + edit2.getText().toString(), Toast.LENGTH_SHORT).show();
                        } else {
                            for (int i = 0; i < outputList.size(); i++) {
                                Map<String, String> tmp = outputList.get(i);
                                // URL rows go in as title, key, url, without their check flags.
                                dbAdapter.insertRecord(DBAdapter.MYIO_TABLE_NAME, new String[] {null, "O", edit2.getText().toString(), i+"1", tmp.get("title"),tmp.get("key"),tmp.get("url")});
                            }
                            Toast.makeText(MainActivity.this, getString(R.string.toast06) + edit2.getText().toString(), Toast.LENGTH_SHORT).show();
                            changeDisplayMode(7, null);
                        }
                        c.close();
                    }
                        break;
                }

            }
        });

        builder.setNegativeButton(getString(R.string.save_dialog03), new DialogInterface.OnClickListener() { //キャンセルボタン
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        saveDialog = builder.create();

        WindowManager.LayoutParams mgr = saveDialog.getWindow().getAttributes();
        mgr.gravity = Gravity.TOP;
        mgr.y=50;

        saveDialog.setOnDismissListener(new DialogInterface.OnDismissListener() { //キャンセルされたときの処理

            @Override
            public void onDismiss(DialogInterface dialog) {

                // Runs after OK as well, so a save that was refused by name also ends on its list,
                // with the field emptied.
                switch(savemode){
                    case 1:
                        changeDisplayMode(2, null);
                        break;
                    case 2:
                        changeDisplayMode(7, null);
                        break;
                }
                savemode=0;
                edit2.setText("");
            }
        });

    }
    /**
     * Builds the help dialog with one panel per page in helpcontents. Its << and >> buttons get no
     * listener here; the help button replaces their click handling after showing the dialog, so
     * paging does not close it.
     */
    public void helpDialogInitialize(){
        LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
        dialogView3 = (LinearLayout)inflater.inflate(R.layout.help_dialog, (ViewGroup)findViewById(R.id.help_dialog_root));

        builder = new AlertDialog.Builder(this);
        builder.setView(dialogView3);
        helpcontents[0] = (LinearLayout)dialogView3.findViewById(R.id.help0);
        helpcontents[1] = (LinearLayout)dialogView3.findViewById(R.id.help1);
        helpcontents[2] = (LinearLayout)dialogView3.findViewById(R.id.help2);
        helpcontents[3] = (LinearLayout)dialogView3.findViewById(R.id.help3);
        helpcontents[4] = (LinearLayout)dialogView3.findViewById(R.id.help4);
        helpcontents[5] = (LinearLayout)dialogView3.findViewById(R.id.help5);
        helpcontents[6] = (LinearLayout)dialogView3.findViewById(R.id.help6);
        helpcontents[7] = (LinearLayout)dialogView3.findViewById(R.id.help7);
        helpcontents[8] = (LinearLayout)dialogView3.findViewById(R.id.help8);
        helpcontents[9] = (LinearLayout)dialogView3.findViewById(R.id.help9);
        helpcontents[10] = (LinearLayout)dialogView3.findViewById(R.id.help10);
        helpcontents[11] = (LinearLayout)dialogView3.findViewById(R.id.help11);
        helpcontents[12] = (LinearLayout)dialogView3.findViewById(R.id.help12);
        helpcontents[13] = (LinearLayout)dialogView3.findViewById(R.id.help13);
        helpcontents[14] = (LinearLayout)dialogView3.findViewById(R.id.help14);
        helpcontents[15] = (LinearLayout)dialogView3.findViewById(R.id.help15);

        builder.setNegativeButton("<<", null); //NULLならすぐにdismissする
        builder.setNeutralButton(">>", null);
        // OK closes the dialog and does nothing else.
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        helpDialog = builder.create();
    }
}
