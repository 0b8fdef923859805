/*
 * Hosts the three wrong-question lists in one container and switches between them from a drop-down
 * menu. onCreate gets the fragment manager, adds AllToFragment through initTab, and wires the
 * return button and the menu. Menu positions 0, 1 and 2 lead to the all, comprehensive and
 * business fragments; each is created on first use and kept afterwards. addOrShowFragment hides
 * currentFragment and adds or shows the chosen one, so fragments that are switched away keep their
 * views and loaded lists.
 */
package com.talriria.activity.questionbankbusiness.wronganswer.wrongexercises.classification;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.talriria.activity.R;
import com.talriria.tool.ExitAppliation;
import com.talriria.tool.restartactivity.RestartActivity;
import com.xwj.demo.PopMenu;

public class Classification extends FragmentActivity {

    /** 返回按钮 */
    private ImageView returnC;
    /** 全部类型Fragment */
    private Fragment allToFragment;
    /** 业务类模式Fragment */
    private Fragment businessToAll;
    /** 综合类模式Fragment */
    private Fragment comprehensiveToAll;
    /** 当前Fragment */
    private Fragment currentFragment;
    /** 碎片管理类 */
    private FragmentManager fragmentManager;
    /** 选择题目类型 */
    private PopMenu popMenu;
    /** 上下文 */
    private Context context;
    /** 题目类型 */
    private TextView typeOfText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        /** 管理activity */
        ExitAppliation.getInstance().addActivity(this);
        setContentView(R.layout.classification);

        // Set before initTab(), which begins its transaction on this manager.
        fragmentManager = getSupportFragmentManager();
        initTab();

        returnC = (ImageView) findViewById(R.id.return_Clafica);
        returnC.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }
        });

        context = this;
        popMenu = new PopMenu(context);
        // Item order fixes the positions used in popmenuItemClickListener: 0 for all, 1 for
        // comprehensive, 2 for business.
        popMenu.addItems(new String[] { "选全部", "综合类", "业务类" });
        popMenu.setOnItemClickListener(popmenuItemClickListener);

        typeOfText = (TextView) findViewById(R.id.typeoftext);
        final View typeOfAll = findViewById(R.id.typeofall);
        typeOfAll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ImageView typeOfImage = (ImageView) findViewById(R.id.typeofimage);
                typeOfImage.setImageResource(R.drawable.nabla);
                popMenu.showAsDropDown(v);
            }
        });
    }

    /** popmenu选择类型 */
    AdapterView.OnItemClickListener popmenuItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            popMenu.dismiss();
            // Position 1 calls clickTab3Layout and position 2 calls clickTab2Layout, so menu order
            // and method numbers differ; tapping the third item shows BusinessToAll.
            switch (position) {
                case 0:
                    typeOfText.setText("选全部");
                    clickTab1Layout();
                    break;

                case 1:
                    typeOfText.setText("综合类");
                    clickTab3Layout();
                    break;

                case 2:
                    typeOfText.setText("业务类");
                    clickTab2Layout();
                    break;
            }
        }
    };

    private void initTab() {
        if (allToFragment == null) {
            allToFragment = new AllToFragment(Classification.this);
        }
        // The isAdded check avoids adding allToFragment a second time. currentFragment is set only
        // when the add happens.
        if (!allToFragment.isAdded()) {
            fragmentManager.beginTransaction().add(R.id.content_classsification, allToFragment).commit();
            currentFragment = allToFragment;
        }

    }

    /** 选择全部类型 */
    public void clickTab1Layout() {
        // Each fragment is built once per activity instance and reused on later picks.
        if (allToFragment == null) {
            allToFragment = new AllToFragment(Classification.this);
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        addOrShowFragment(transaction, allToFragment);
    }

    /** 选择业务类类型 */
    public void clickTab2Layout() {
        if (businessToAll == null) {
            businessToAll = new BusinessToAll(Classification.this);
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        addOrShowFragment(transaction, businessToAll);
    }

    /** 选择综合类类型 */
    public void clickTab3Layout() {
        if (comprehensiveToAll == null) {
            comprehensiveToAll = new ComprehensiveToAll(Classification.this);
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        addOrShowFragment(transaction, comprehensiveToAll);
    }

    /** 将fragment添加或者显示 */
    private void addOrShowFragment(FragmentTransaction transaction, Fragment fragment) {
        // Choosing the entry already on screen leaves the display unchanged.
        if (currentFragment == fragment) {
            Log.v("法", "-----返回----");
            return;
        }

        // The first pick adds the fragment, which runs its onCreateView and starts its loader;
        // later picks only show it again, so its list is not rebuilt.
        if (!fragment.isAdded()) {
            transaction.hide(currentFragment).add(R.id.content_classsification, fragment).commit();

        } else {

            transaction.hide(currentFragment).show(fragment).commit();

            Log.v("法", "-----ifc----");
        }
        // currentFragment must track the visible fragment, because the next switch hides it.
        currentFragment = fragment;
    }

    @Override
    public void onBackPressed() {
        finish();
        // The back key and the return button both finish, but with opposite animation pairs.
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs only when this stopped activity returns to the front, not on first
        // creation.
        RestartActivity.reload(Classification.this);
    }

}
