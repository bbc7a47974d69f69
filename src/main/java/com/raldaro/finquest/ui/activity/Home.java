/*
 * Home screen with a side drawer and four tabs: Feed, Stocks, Sharks and Courses, each shown as a
 * fragment in one frame. On start it fills two greetings and two avatars from stored user values,
 * then shows Feed. Every tab bar item and drawer row sends its tap to one onClick. A tab tap swaps
 * the fragment, highlights one tab icon and sets which header views show; a drawer row opens
 * another screen. loadFragment and onBackPressed share a flag that decides whether back returns to
 * Feed or closes the screen. methodLogout sends a logout request with the stored token.
 */
package com.raldaro.finquest.ui.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.raldaro.finquest.R;
import com.raldaro.finquest.sessions.prefs.SPUser;
import com.raldaro.finquest.ui.fragments.Courses;
import com.raldaro.finquest.ui.fragments.Feed;
import com.raldaro.finquest.ui.fragments.Sharks;
import com.raldaro.finquest.ui.fragments.Stocks;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity itself is the click listener for the tab bar and drawer rows, so onClick tells them
 * apart by view id.
 */
public class Home extends AppCompatActivity implements View.OnClickListener {
     /**
      * rlTitle is a header bar that shows on Stocks, Sharks and Courses and hides on Feed.
      */
     RelativeLayout rlTitle,rlFeed,rlStocks,rlSharks,rlCourse;
     ImageView imgFeed,imgStocks,imgSharks,imgCourses,img_menu;
     DrawerLayout drawerLayout;
     RelativeLayout rl_Menu;
     LinearLayout llHome,llProfile,llNotification,llPolicy,llTerms,llShare,llLogout,llAbout,llSubscription,llRiskProfile,llContactus;
     TextView tvRisk,tvCalculator,tvName,tvNameb;
     CircleImageView imgUser,imgUserb;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView has to run before any findViewById, or every lookup returns null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        rlFeed=findViewById(R.id.rl_feed);
        rlStocks=findViewById(R.id.rl_stocks);
        rlSharks=findViewById(R.id.rl_sharks);
        rlCourse=findViewById(R.id.rl_course);
        rlTitle=findViewById(R.id.rl_title);
        img_menu=findViewById(R.id.img_menu);
        imgFeed=findViewById(R.id.img_feed);
        imgStocks=findViewById(R.id.img_stock);
        imgSharks=findViewById(R.id.img_sharks);
        imgCourses=findViewById(R.id.img_course);
        tvRisk=findViewById(R.id.tv_risk);
        tvCalculator=findViewById(R.id.tv_calculator);
        // Fields are bound by the ids as written: imgUser to img_userb and imgUserb to img_users.
        imgUser=findViewById(R.id.img_userb);
        tvName=findViewById(R.id.tv_name);
        imgUserb=findViewById(R.id.img_users);
        tvNameb=findViewById(R.id.tv_title);
        // The same stored username feeds both greetings, tvName here and tvNameb below.
        tvName.setText("Hi, "+SPUser.getValue(this,"username"));
        // Glide loads the stored image only when the value is non-empty; otherwise the avatar
        // keeps the image the layout gives it.
        if (!SPUser.getValue(this,"images").equals("")){
            Glide.with(this)
                    .load(SPUser.getValue(this,"images"))
                    .centerCrop()
                    .into(imgUser);
        }
        tvNameb.setText("Hi, "+SPUser.getValue(this,"username"));
        if (!SPUser.getValue(this,"images").equals("")){
            Glide.with(this)
                    .load(SPUser.getValue(this,"images"))
                    .centerCrop()
                    .into(imgUserb);
        }


        rl_Menu=findViewById(R.id.rl_menu);
        drawerLayout=findViewById(R.id.drawerlayout);
        llHome=findViewById(R.id.ll_main);
        llProfile=findViewById(R.id.ll_profile);
        llNotification=findViewById(R.id.ll_notification);
        llPolicy=findViewById(R.id.ll_policy);
        llTerms=findViewById(R.id.ll_terms);
        llShare=findViewById(R.id.ll_share);
        llLogout=findViewById(R.id.ll_logout);
        llAbout=findViewById(R.id.ll_about);
        llSubscription=findViewById(R.id.ll_subs);
        llRiskProfile=findViewById(R.id.ll_risk);
        llContactus=findViewById(R.id.ll_contactus);
        RelativeLayout llMain=findViewById(R.id.ll_home);
        // Setting any listener makes this view clickable, so it takes taps on itself even though
        // the handler does nothing.
        llMain.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        } );

        // Every navigation view shares the activity's onClick, so each id registered here needs a
        // branch there.
        img_menu.setOnClickListener(this);
        rlFeed.setOnClickListener(this);
        rlStocks.setOnClickListener(this);
        rlSharks.setOnClickListener(this);
        rlCourse.setOnClickListener(this);
        llContactus.setOnClickListener(this);
        llHome.setOnClickListener(this);
        llProfile.setOnClickListener(this);
        llNotification.setOnClickListener(this);
        llPolicy.setOnClickListener(this);
        llTerms.setOnClickListener(this);
        llShare.setOnClickListener(this);
        llLogout.setOnClickListener(this);
        llAbout.setOnClickListener(this);
        llRiskProfile.setOnClickListener(this);
        llSubscription.setOnClickListener(this);
        // The start screen is Feed; this also puts a first "Feed" entry on the fragment back
        // stack.
        loadFragment(new Feed(),"Feed");
        // Calculator and risk shortcuts in the header open their screens directly and show only
        // while the Stocks tab is selected.
        tvCalculator.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(Home.this,CalculatorList.class);
                startActivity(intent);
            }
        });
        tvRisk.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(Home.this,RiskProfile.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The menu icon toggles the drawer: closes it if open, opens it if shut.
        if(v.getId()==R.id.img_menu) {

            if (drawerLayout.isDrawerOpen(rl_Menu)) {

                drawerLayout.closeDrawer(rl_Menu);
            } else {
                drawerLayout.openDrawer(rl_Menu);

            }

        }else if(v.getId() == R.id.ll_logout){
            // Logout waits for confirmation; "No" has a null listener, so the dialog just closes.
            new AlertDialog.Builder(this)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle("Logout")
                    .setMessage("Are you sure you want to logout?")
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            // User values are cleared before the login screen opens, so the
                            // greeting and token reads start empty next time.
                            SPUser.clear(Home.this);
                            Intent intent = new Intent(Home.this, LoginNeww1Activity.class);
                            // CLEAR_TASK with NEW_TASK removes Home and everything under it, so
                            // back from the login screen can't come here.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);

                        }

                    })
                    .setNegativeButton("No", null)
                    .show();

        }
        else if(v.getId() == R.id.rl_feed){
            // Each tab branch follows the same four steps: close the drawer, swap the fragment,
            // highlight the icon, set header visibility.
            drawerLayout.closeDrawer(rl_Menu);
            loadFragment(new Feed(),"Feed");
            methodChangeImage("1");
            tvCalculator.setVisibility(View.GONE);
            tvRisk.setVisibility(View.GONE);
            rlTitle.setVisibility(View.GONE);
        }
        else if(v.getId() == R.id.rl_stocks){
            drawerLayout.closeDrawer(rl_Menu);
            loadFragment(new Stocks(),"Stocks");
            methodChangeImage("2");
            // Stocks is the only tab that shows the calculator and risk shortcuts along with the
            // title bar.
            tvCalculator.setVisibility(View.VISIBLE);
            tvRisk.setVisibility(View.VISIBLE);
            rlTitle.setVisibility(View.VISIBLE);
        }else if(v.getId()==R.id.ll_contactus){
            // Drawer rows that open another activity close the drawer first, so it is shut when
            // the user comes back.
            drawerLayout.closeDrawer(rl_Menu);
            startActivity(new Intent(this,ContactusActivity.class));
        }else if(v.getId() == R.id.rl_sharks){
            drawerLayout.closeDrawer(rl_Menu);
            loadFragment(new Sharks(),"Sharks");
            methodChangeImage("3");
            tvCalculator.setVisibility(View.GONE);
            tvRisk.setVisibility(View.GONE);
            // Sharks and Courses show the title bar but hide both shortcuts.
            rlTitle.setVisibility(View.VISIBLE);
        }else if(v.getId() == R.id.rl_course){
            drawerLayout.closeDrawer(rl_Menu);
            loadFragment(new Courses(),"Courses");
            methodChangeImage("4");
            tvCalculator.setVisibility(View.GONE);
            tvRisk.setVisibility(View.GONE);
            rlTitle.setVisibility(View.VISIBLE);
        }else if (v.getId()==R.id.ll_main){
            // The drawer's Home row does the same as the Feed tab.
            drawerLayout.closeDrawer(rl_Menu);
            loadFragment(new Feed(),"Feed");
            methodChangeImage("1");
            tvCalculator.setVisibility(View.GONE);
            tvRisk.setVisibility(View.GONE);
            rlTitle.setVisibility(View.GONE);
        }else if (v.getId()==R.id.ll_profile){
            drawerLayout.closeDrawer(rl_Menu);
            startActivity(new Intent(this,Profile.class));
        }else if (v.getId()==R.id.ll_notification){
            drawerLayout.closeDrawer(rl_Menu);
            startActivity(new Intent(this,Settings.class));
        }else if (v.getId()==R.id.ll_subs){
            drawerLayout.closeDrawer(rl_Menu);
            startActivity(new Intent(this,MySubscription.class));
        }else if (v.getId()==R.id.ll_risk){
            drawerLayout.closeDrawer(rl_Menu);
            startActivity(new Intent(this,RiskProfile.class));
        }else if (v.getId()==R.id.ll_policy){
            drawerLayout.closeDrawer(rl_Menu);
            // Policy, terms and about all open DummyActivity; only the "str" extra differs between
            // them.
            Intent intent=new Intent(this,DummyActivity.class);
            intent.putExtra("str","Privacy Policy");
            startActivity(intent);
        }else if (v.getId()==R.id.ll_terms){
            drawerLayout.closeDrawer(rl_Menu);
            Intent intent=new Intent(this,DummyActivity.class);
            intent.putExtra("str","Terms and Conditions");
            startActivity(intent);
        }else if (v.getId()==R.id.ll_share){
            drawerLayout.closeDrawer(rl_Menu);
            // Exceptions while starting the share chooser are swallowed, so a failure leaves the
            // tap with no visible effect.
            try {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Finquest");
                String shareMessage = "\nLet me recommend you this application\n\n";
                // The shared text ends with a store link built from the package name.
                shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=" + "com.raldaro.finquest" + "\n\n";
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                startActivity(Intent.createChooser(shareIntent, "choose one"));
            } catch (Exception e) {
            }
        }else if (v.getId()==R.id.rl_menu){
            drawerLayout.closeDrawer(rl_Menu);
        }else if (v.getId()==R.id.ll_about){
            drawerLayout.closeDrawer(rl_Menu);
            Intent intent=new Intent(this,DummyActivity.class);
            intent.putExtra("str","About Us");
            startActivity(intent);
        }
    }
    /**
     * Tab codes are strings: "1" Feed, "2" Stocks, "3" Sharks; each case sets all four icons,
     * giving one highlighted and three plain.
     */
    private void methodChangeImage(String tab) {
        switch (tab) {
            case "1":
                imgFeed.setImageResource(R.drawable.feedc);
                imgStocks.setImageResource(R.drawable.stockw);
                imgSharks.setImageResource(R.drawable.sharksw);
                imgCourses.setImageResource(R.drawable.coursew);
                break;
            case "2":
                imgFeed.setImageResource(R.drawable.feedw);
                imgStocks.setImageResource(R.drawable.stockc);
                imgSharks.setImageResource(R.drawable.sharksw);
                imgCourses.setImageResource(R.drawable.coursew);
                break;
            case "3":
                imgFeed.setImageResource(R.drawable.feedw);
                imgStocks.setImageResource(R.drawable.stockw);
                imgSharks.setImageResource(R.drawable.sharksc);
                imgCourses.setImageResource(R.drawable.coursew);
                break;
            // Any other code lands here and highlights Courses, e.g. "4" from the Courses tab.
            default:
                imgFeed.setImageResource(R.drawable.feedw);
                imgStocks.setImageResource(R.drawable.stockw);
                imgSharks.setImageResource(R.drawable.sharksw);
                imgCourses.setImageResource(R.drawable.coursec);
                break;
        }
    }
    /**
     * replace removes whatever fragment is in frameLayout before adding the new one; the tag also
     * names the back-stack entry.
     */
    private void loadFragment(Fragment fragment, String strTag) {
        FragmentTransaction ft=getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.frameLayout,fragment,strTag);
        // commit schedules the transaction, so the new fragment appears after this call returns,
        // not during it.
        ft.addToBackStack(strTag).commit();
        // A tab switch starts the back sequence again: the next back returns to Feed.
        doubleBackToExitPressedOnce = false;
    }

    /**
     * True only right after back has brought the user to Feed; the next back then finishes the
     * screen.
     */
    private boolean doubleBackToExitPressedOnce = false;

    /**
     * Back never calls the superclass, so the fragment back stack is never popped here. The first
     * press after a tab switch returns to the Feed tab, and the next one finishes the activity.
     */
    @Override
    public void onBackPressed() {
        // Trace: on Stocks, back loads Feed, and because the flag is set after loadFragment clears
        // it, it ends true; a second back finishes the activity.
        if (doubleBackToExitPressedOnce) {
            finish();
            return;
        }else{
            // The first press resets the screen the way the Feed tab does, but without the Feed
            // icon highlight being skipped: icons, shortcuts and the title bar below all match
            // Feed.
            drawerLayout.closeDrawer(rl_Menu);
            loadFragment(new Feed(),"Feed");
            methodChangeImage("1");
            tvCalculator.setVisibility(View.GONE);
            tvRisk.setVisibility(View.GONE);
        }
        // loadFragment clears this flag on every tab switch, so back after another tab returns to
        // Feed again.
        this.doubleBackToExitPressedOnce = true;
        rlTitle.setVisibility(View.GONE);
    }
    //Method of logout
    private void methodLogout() {
        // The progress dialog opens before the request and is dismissed in both the success and
        // error callbacks.
        final ProgressDialog progressDialog = new ProgressDialog(Home.this);
        progressDialog.setTitle("Loading...");
        progressDialog.show();
        // Each call builds a new Volley queue.
        RequestQueue requestQueue = Volley.newRequestQueue(Home.this);
        StringRequest stringRequest = new StringRequest( Request.Method.GET, getResources().getString(R.string.base_url) +"logout", new Response.Listener<String>() {
            @Override
            public void onResponse(String response)
            {
                progressDialog.dismiss();
                try {
                    JSONObject object = new JSONObject(response);
                    // success is compared as the string "true"; any other value shows the server's
                    // msg. A missing key throws JSONException, which is only printed.
                    if (object.getString("success").equals("true")) {
                        Intent intent = new Intent(Home.this, LoginNew3Activity.class);
                        // NEW_TASK with CLEAR_TOP opens the login screen.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);

                    } else {
                        Toast.makeText(Home.this, object.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // The Volley error message can be null, so the toast shows the error's name and its
                // message.
                Toast.makeText(Home.this,error.toString(), Toast.LENGTH_LONG).show();
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String,String> map = new HashMap<>();
                // The header carries the stored token after "Bearer ".
                map.put("Authorization","Bearer "+SPUser.getValue(Home.this,"token"));
                return map;
            }
            @Override
            public HashMap<String,String> getParams(){
                // An empty map, so the request carries no form fields.
                HashMap<String, String> params = new HashMap<>();
                return params;
            }
        };
        // Volley timeouts are in milliseconds, so this waits 50 seconds; retry rethrows the error,
        // so the first failure goes straight to the error listener.
        RetryPolicy retryPolicy = new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 50000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 0;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        };
        // add returns the same request object, so the retry policy is set on the request just
        // queued.
        requestQueue.add(stringRequest).setRetryPolicy(retryPolicy);
    }
}
