/*
 * Shows the options of one exam question as check-box rows and marks which options the user picked
 * and which are correct. getTestList loads a question: it rebuilds the option list, fills the
 * isSelected and isCorrect maps (keyed by option index) from the letter answers, and refreshes the
 * list. getView then draws each box from those maps. The single or multiple choice mode must be
 * set before getTestList, because building the maps reads it. The maps are public and have
 * setters, so other code can read or replace them between refreshes.
 */
package com.velneria.partywork.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.bean.OnLineExaminObj;

import java.util.ArrayList;
import java.util.HashMap;

public class OnlineExaminAdapter extends BaseAdapter {

    private Context mcontext;
    /**
     * Option texts in display order. A and B always come first, and C and D follow only when not
     * empty, so a loaded question gives two to four items.
     */
    private ArrayList<String> option = new ArrayList<String>();

    public OnLineExaminObj.QuestionObj question;
    int ischose = 0;

    private boolean isSingleChose;
    private boolean isprevious;
    //多选：保存用户点击动作
    public HashMap<Integer, Boolean> isSelected;
    //多选：所有正确答案
    public HashMap<Integer, Boolean> isCorrect;
    /**
     * The correct-answer map is filled only inside initDate. In single choice mode it stays all
     * false until the question has a user answer, so nothing is shown green before answering.
     */
    public boolean multiSelect;

    public boolean isprevious() {
        return isprevious;
    }

    public void setIsprevious(boolean isprevious) {
        this.isprevious = isprevious;
    }

    public boolean isSingleChose() {
        return isSingleChose;
    }

    public void setSingleChose(boolean singleChose) {
        isSingleChose = singleChose;
    }

    private int correctPosition;


    public OnlineExaminAdapter(Context context) {
        this.mcontext = context;
        isSelected = new HashMap<Integer, Boolean>();
        isCorrect = new HashMap<Integer, Boolean>();

    }


    /**
     * Old options are cleared before initDate appends the new ones, or the list would grow with
     * every question. notifyDataSetChanged then redraws every row from the new maps.
     */
    public void getTestList(OnLineExaminObj.QuestionObj question) {

        option.clear();
        this.question = question;
        initDate();
        notifyDataSetChanged();
    }

    private void initDate() {
        option.add(question.optionA);
        option.add(question.optionB);
        if (!TextUtils.isEmpty(question.optionC))
            option.add(question.optionC);
        if (!TextUtils.isEmpty(question.optionD))
            option.add(question.optionD);

        // Every current option index starts unselected and not correct. Entries for higher indexes
        // left from an earlier question with more options keep their values, but getView never
        // reads past the option count.
        for (int i = 0; i < option.size(); i++) {
            isSelected.put(i, false);
            isCorrect.put(i, false);
        }
        if (isSingleChose) {//单选
            // In single choice mode both maps are filled only when userAnswer is not empty, so an
            // unanswered question shows no marks. The whole string is compared, so "A" marks index
            // 0, while a longer value such as "AB" matches no letter.
            if (!TextUtils.isEmpty(question.userAnswer)) {
                if (question.userAnswer.equals("A")) {
                    isSelected.put(0, true);
                } else if (question.userAnswer.equals("B")) {
                    isSelected.put(1, true);
                } else if (question.userAnswer.equals("C")) {
                    isSelected.put(2, true);
                } else if (question.userAnswer.equals("D")) {
                    isSelected.put(3, true);
                }
                //正确答案集合
                if (question.answer.equals("A")) {
                    isCorrect.put(0, true);
                } else if (question.answer.equals("B")) {
                    isCorrect.put(1, true);
                } else if (question.answer.equals("C")) {
                    isCorrect.put(2, true);
                } else if (question.answer.equals("D")) {
                    isCorrect.put(3, true);
                }
            }
        } else {//多选
            // In multiple choice, for a userAnswer of one to four letters, each letter A to D
            // marks index 0 to 3 in isSelected, and each letter of answer does the same in
            // isCorrect. For example, userAnswer "AC" with answer "ABC" marks indexes 0 and 2 as
            // selected and 0, 1 and 2 as correct. Letters other than A to D are ignored, and a
            // userAnswer longer than four letters marks nothing.
            if (!TextUtils.isEmpty(question.userAnswer)) {
                Log.e("用户答案", question.userAnswer);
                if (question.userAnswer.length() == 1) {
                    for (int i = 0; i < question.userAnswer.length(); i++) {
                        String letter = question.userAnswer.charAt(i) + "";
                        if ("A".equals(letter)) {
                            isSelected.put(0, true);
                        } else if ("B".equals(letter)) {
                            isSelected.put(1, true);
                        } else if ("C".equals(letter)) {
                            isSelected.put(2, true);
                        } else if ("D".equals(letter)) {
                            isSelected.put(3, true);
                        }

                    }
                    //正确答案
                    for (int i = 0; i < question.answer.length(); i++) {
                        String letter = question.answer.charAt(i) + "";
                        if ("A".equals(letter)) {
                            isCorrect.put(0, true);
                        } else if ("B".equals(letter)) {
                            isCorrect.put(1, true);
                        } else if ("C".equals(letter)) {
                            isCorrect.put(2, true);
                        } else if ("D".equals(letter)) {
                            isCorrect.put(3, true);
                        }
                    }
                } else if (question.userAnswer.length() == 2) {
                    for (int i = 0; i < question.userAnswer.length(); i++) {
                        String letter = question.userAnswer.charAt(i) + "";
                        if ("A".equals(letter)) {
                            isSelected.put(0, true);
                        } else if ("B".equals(letter)) {
                            isSelected.put(1, true);
                        } else if ("C".equals(letter)) {
                            isSelected.put(2, true);
                        } else if ("D".equals(letter)) {
                            isSelected.put(3, true);
                        }
                    }
                    //正确答案
                    for (int i = 0; i < question.answer.length(); i++) {
                        String letter = question.answer.charAt(i) + "";
                        if ("A".equals(letter)) {
                            isCorrect.put(0, true);
                        } else if ("B".equals(letter)) {
                            isCorrect.put(1, true);
                        } else if ("C".equals(letter)) {
                            isCorrect.put(2, true);
                        } else if ("D".equals(letter)) {
                            isCorrect.put(3, true);
                        }
                    }
                } else if (question.userAnswer.length() == 3) {
                    for (int i = 0; i < question.userAnswer.length(); i++) {
                        String letter = question.userAnswer.charAt(i) + "";
                        if ("A".equals(letter)) {
                            isSelected.put(0, true);
                        } else if ("B".equals(letter)) {
                            isSelected.put(1, true);
                        } else if ("C".equals(letter)) {
                            isSelected.put(2, true);
                        } else if ("D".equals(letter)) {
                            isSelected.put(3, true);
                        }
                    }
                    //正确答案
                    for (int i = 0; i < question.answer.length(); i++) {
                        String letter = question.answer.charAt(i) + "";
                        if ("A".equals(letter)) {
                            isCorrect.put(0, true);
                        } else if ("B".equals(letter)) {
                            isCorrect.put(1, true);
                        } else if ("C".equals(letter)) {
                            isCorrect.put(2, true);
                        } else if ("D".equals(letter)) {
                            isCorrect.put(3, true);
                        }
                    }
                } else if (question.userAnswer.length() == 4) {
                    for (int i = 0; i < question.userAnswer.length(); i++) {
                        String letter = question.userAnswer.charAt(i) + "";
                        if ("A".equals(letter)) {
                            isSelected.put(0, true);
                        } else if ("B".equals(letter)) {
                            isSelected.put(1, true);
                        } else if ("C".equals(letter)) {
                            isSelected.put(2, true);
                        } else if ("D".equals(letter)) {
                            isSelected.put(3, true);
                        }
                    }
                    //正确答案
                    for (int i = 0; i < question.answer.length(); i++) {
                        String letter = question.answer.charAt(i) + "";
                        if ("A".equals(letter)) {
                            isCorrect.put(0, true);
                        } else if ("B".equals(letter)) {
                            isCorrect.put(1, true);
                        } else if ("C".equals(letter)) {
                            isCorrect.put(2, true);
                        } else if ("D".equals(letter)) {
                            isCorrect.put(3, true);
                        }
                    }
                    Log.e("正确答案===", question.answer);
                }
            }
        }

    }

    /***
     * 获得所有单选或多选 选中的信息
     */
    public HashMap<Integer, Boolean> getIsSelected() {

        return isSelected;
    }

    /***
     * 设置正确答案信息
     */
    public void setCorrectSelected(HashMap<Integer, Boolean> correct) {
        // The given map replaces the current one rather than being copied, so later changes the
        // caller makes to it show in the rows.
        isCorrect = correct;
    }

    /***
     * 获得正确答案信息
     */
    public HashMap<Integer, Boolean> getCorrectSelected() {
        return isCorrect;
    }

    /*****
     * 设置所有单选或多选 选中的信息
     */
    public void setIsSelected(HashMap<Integer, Boolean> isSelected) {
        // The given map becomes the one that both initDate and getView use from then on.
        this.isSelected = isSelected;
    }


    @Override
    public int getCount() {
        // option is private and never reassigned, so the count is zero before a question loads and
        // two to four after.
        if (option == null)
            return 0;
        return option.size();
    }

    @Override
    public Object getItem(int position) {
        return option.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {

            holder = new ViewHolder();
            convertView = LayoutInflater.from(mcontext).inflate(R.layout.examin_list_item, null);
            holder.text_exam = convertView.findViewById(R.id.text_exam);
            holder.check = convertView.findViewById(R.id.check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.text_exam.setText(option.get(position));
        // In multiple choice the grey icon is the base, and a selected option turns red and
        // checked. A correct option turns green and checked whether or not it was picked, so an
        // option both picked and correct shows green.
        if (!isSingleChose) {//多选
            holder.check.setButtonDrawable(R.mipmap.check_more_g);
            if (getIsSelected().get(position)) {//用户答案选中
                holder.check.setButtonDrawable(R.mipmap.check_more_r);
                holder.check.setChecked(true);
            } else {
                holder.check.setButtonDrawable(R.mipmap.check_more_g);
                holder.check.setChecked(false);
            }
            //正确答案提示
            if (isCorrect.get(position)) {
                holder.check.setButtonDrawable(R.mipmap.online_more_green);
                holder.check.setChecked(true);
            }


        } else {//单选
            // Single choice starts each row plain and unchecked so a recycled row keeps nothing. A
            // picked correct option shows green, a picked wrong one stays plain but checked, and
            // an unpicked correct option shows green and checked. For example, with userAnswer "B"
            // and answer "C", row 1 is plain and checked and row 2 is green and checked.
            holder.check.setButtonDrawable(R.drawable.bg_checkbox);
            holder.check.setChecked(false);
            if (getIsSelected().get(position)) {//用户答案选中
                if (isCorrect.get(position)) {
                    holder.check.setButtonDrawable(R.drawable.check_green);
                    holder.check.setChecked(true);
                } else {
                    holder.check.setButtonDrawable(R.drawable.bg_checkbox);
                    holder.check.setChecked(true);
                }

            } else {//没有选
                holder.check.setChecked(false);
                if (isCorrect.get(position)) {//正确提示
                    holder.check.setButtonDrawable(R.drawable.check_green);
                    holder.check.setChecked(true);
                } else {
                    holder.check.setChecked(false);

                }
            }
        }

        return convertView;
    }

    static class ViewHolder {
        TextView text_exam;
        CheckBox check;
        TextView time;
        ImageView icon;


    }

}
