/*
 * Builds a home screen that inflates one layout, starts four clips from the app's raw resources so
 * they play on a loop, sets the title bar, and wires four tiles to open other activities. The
 * three tiles other than mail read "uid" from the "userInfo" preferences on each tap. When it is
 * empty they open the sign-in activity; otherwise they open a tree-view activity with a "type"
 * extra, or a web view. All video setup sits in one try block, so an exception there skips the
 * remaining clips while the title and tiles are still set up.
 */
package com.ZENVONOR.encrypt.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.JALBERO.EPLMUtiles;
import com.JALBERO.MailBoxManager.MailBoxActivity;
import com.JALBERO.tree_view.EPLMMainActivity;
import com.ZENVONOR.encrypt.R;
import com.ZENVONOR.encrypt.activity.A0_SigninActivity;
import com.braneza.BeeFramework.activity.WebViewActivity;
import com.braneza.BeeFramework.fragment.BaseFragment;

public class HomeFragment extends BaseFragment {
    public static boolean isLoaded = false;
    private LinearLayout eplmLayout;
    private LinearLayout pdmLayout;
    private LinearLayout mailBoxLayout;
    private LinearLayout knowledgeLayout;
    private ImageView logoImage;
    private TextView titleText;
    /**
     * Holds the inflated layout; every view lookup below goes through it, and it is the value
     * onCreateView returns.
     */
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // No parent is passed, so nothing is attached here; the fragment framework attaches
        // whatever this method returns.
        rootView = inflater.inflate(R.layout.activity_shdz, null);
        try {
            final VideoView videoView = (VideoView) rootView.findViewById(R.id.videoView);
            final String path = Uri.parse("android.resource://" + getActivity().getPackageName() + "/" + R.raw.shdz_video1).toString();
            videoView.setVideoPath(path);
            // The VideoView can be told to start before the clip is prepared; it holds the request
            // until preparation finishes.
            videoView.start();


            // Once prepared, the player is started and set to loop, so the clip repeats on its
            // own. Any exception is swallowed so one clip cannot stop the others.
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    try {
                        mp.start();
                        mp.setLooping(true);
                    } catch (Exception e) {
                    }
                }
            });

            // Reload and restart the clip when playback ends
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    try {
                        // Reloading the path and calling start again is a second way to restart
                        // the clip, separate from the looping flag set above.
                        videoView.setVideoPath(path);
                        videoView.start();
                    } catch (Exception e) {
                    }
                }
            });

            // The second clip follows the same pattern. It uses its own path2, which its own
            // listeners capture.
            final VideoView videoView2 = (VideoView) rootView.findViewById(R.id.videoView2);
            final String path2 = Uri.parse("android.resource://" + getActivity().getPackageName() + "/" + R.raw.shdz_video2).toString();
            videoView2.setVideoPath(path2);
            videoView2.start();


            videoView2.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    try {
                        mp.start();
                        mp.setLooping(true);
                    } catch (Exception e) {
                    }
                }
            });

            videoView2.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    try {
                        videoView2.setVideoPath(path2);
                        videoView2.start();
                    } catch (Exception e) {
                    }
                }
            });

            // The third clip uses the same prepare-and-loop and reload-on-completion setup, with
            // path3.
            final VideoView videoView3 = (VideoView) rootView.findViewById(R.id.videoView3);
            final String path3 = Uri.parse("android.resource://" + getActivity().getPackageName() + "/" + R.raw.shdz_video3).toString();
            videoView3.setVideoPath(path3);
            videoView3.start();


            videoView3.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    try {
                        mp.start();
                        mp.setLooping(true);
                    } catch (Exception e) {
                    }
                }
            });

            videoView3.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    try {
                        videoView3.setVideoPath(path3);
                        videoView3.start();
                    } catch (Exception e) {
                    }
                }
            });

            // The fourth clip repeats the setup with path4. Its listeners refer only to
            // videoView4.
            final VideoView videoView4 = (VideoView) rootView.findViewById(R.id.videoView4);
            final String path4 = Uri.parse("android.resource://" + getActivity().getPackageName() + "/" + R.raw.shdz_video4).toString();
            videoView4.setVideoPath(path4);
            videoView4.start();


            videoView4.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    try {
                        mp.start();
                        mp.setLooping(true);

                    } catch (Exception e) {
                    }
                }
            });

            videoView4.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    try {
                        videoView4.setVideoPath(path4);
                        videoView4.start();
                    } catch (Exception e) {
                    }
                }
            });

        } catch (Exception e) {
        }
        getActivity();

        // The left logo in the title bar is hidden, and the centre text is filled from a string
        // resource.
        logoImage = (ImageView) rootView.findViewById(R.id.title_main_left);

        logoImage.setVisibility(View.GONE);
        titleText = (TextView) rootView.findViewById(R.id.title_bar_center);
        Resources resource = getResources();
        titleText.setText(resource.getString(R.string.application_center));
        // This tile and the pdm tile open the same activity. Only the "type" extra differs: "pm"
        // here, "pdm" below.
        eplmLayout = (LinearLayout) rootView.findViewById(R.id.epm);
        eplmLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Preferences are read with mode 0 (private) on every click, so a sign-in
                // completed elsewhere takes effect without rebuilding this fragment.
                SharedPreferences pref = getActivity().getSharedPreferences("userInfo", 0);
                String uid = pref.getString("uid", "");
                // getString returns "" when the key is missing, so a missing uid and a stored
                // empty uid both lead to the sign-in screen.
                if (uid.equals("")) {
                    Intent intent = new Intent(getActivity(), A0_SigninActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), EPLMMainActivity.class);
                    intent.putExtra("type", "pm");
                    startActivity(intent);
                }
                // The slide transition runs after either branch, so the sign-in screen and the
                // main screen animate the same way.
                getActivity().overridePendingTransition(R.anim.slide_to_right_in, R.anim.slide_to_right_out);
            }
        });
        pdmLayout = (LinearLayout) rootView.findViewById(R.id.pdm);
        pdmLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences pref = getActivity().getSharedPreferences("userInfo", 0);
                String uid = pref.getString("uid", "");
                if (uid.equals("")) {
                    Intent intent = new Intent(getActivity(), A0_SigninActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), EPLMMainActivity.class);
                    // This sets the same extra key as the eplm tile, with "pdm" as the value.
                    intent.putExtra("type", "pdm");
                    startActivity(intent);
                }
                getActivity().overridePendingTransition(R.anim.slide_to_right_in, R.anim.slide_to_right_out);
            }
        });

        // Unlike the other tiles, the mail tile has no uid check. It always opens the mailbox and
        // passes "pdm" under the "flag" key.
        mailBoxLayout = (LinearLayout) rootView.findViewById(R.id.mail_box);
        mailBoxLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MailBoxActivity.class);
                intent.putExtra("flag", "pdm");
                startActivity(intent);
            }
        });

        // This is the knowledge tile. It checks uid like the others, then builds a login URL from
        // stored credentials and opens it in a web view.
        knowledgeLayout = (LinearLayout) rootView.findViewById(R.id.knowledge_base);
        knowledgeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences pref = getActivity().getSharedPreferences("userInfo", 0);
                String uid = pref.getString("uid", "");
                if (uid.equals("")) {
                    Intent intent = new Intent(getActivity(), A0_SigninActivity.class);
                    startActivity(intent);
                } else {
                    pref.getInt("userid", 0);
                    // If the "username" key is absent, the empty default goes into the URL as-is.
                    final String userName = pref.getString("username", "");
                    String password = pref.getString("unionid", "");
                    // The autoLogon flag picks the source value. When true, the stored "psd" value
                    // is used; when false, the "unionid" value read above is used. Either one is
                    // passed through EPLMUtiles.digestToHex before it goes into the query.
                    boolean isAutoLogon = pref.getBoolean("autoLogon", false);
                    if (isAutoLogon) {
                        String userPsd = pref.getString("psd", "");
                        password = EPLMUtiles.digestToHex(userPsd);
                    } else {
                        password = EPLMUtiles.digestToHex(password);
                    }
                    // Only the user name is escaped, with Uri.encode; the digest result is
                    // appended without further encoding.
                    String url = "http://portal.example:8080/Login.aspx?LoginName=" + Uri.encode(userName) + "&LoginPassword=" + password;

                    // The knowledge page address is appended as the eplm parameter of the login
                    // URL, and it carries a phone=android marker.
                    String eplmurl = url + "&eplm=http://portal.example:8080/Components/EDP_KnowledgeManager/EPLM_Knowledge_File.aspx?phone=android";

                    // WebViewActivity reads the address from "weburl" and the screen title from
                    // "webtitle".
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("weburl", eplmurl);
                    intent.putExtra("webtitle", "知识库");
                    startActivity(intent);
                }
                // The same slide transition follows both the sign-in branch and the web view
                // branch.
                getActivity().overridePendingTransition(R.anim.slide_to_right_in, R.anim.slide_to_right_out);
            }

        });

        // The same view that every listener above refers to is returned, so the tiles stay wired
        // for as long as the framework keeps this view.
        return rootView;
    }
}
