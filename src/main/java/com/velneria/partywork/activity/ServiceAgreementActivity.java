/*
 * Displays a fixed service agreement text under a top bar and decides where the user goes when
 * leaving the screen. The left top-bar button branches on the integer extra ISDIALOGJUMP: a value
 * of 1 shows an agree/disagree dialog, and any other value opens the login screen directly. The
 * hardware back key always shows that dialog. In the dialog, disagreeing dismisses it and finishes
 * this activity, while agreeing dismisses it and starts LoginActivity with this activity left in
 * the back stack. initView wires the bar and initData fills the text, so both rely on the two
 * annotated view fields being set first.
 */
package com.velneria.partywork.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.view.JniTopBar;
import com.velneria.partywork.view.ShowAgreementDialog;

import tech.galvirix.lkclasslib.view.annotation.LKContentView;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

/**
 * 类描述：服务协议页面
 */
@LKContentView(R.layout.activity_service_agreement)
public class ServiceAgreementActivity extends PartyBaseActivity{

    /**
     * Top bar whose title and left-button handling are set up in initView. It is annotated for
     * injection from the layout id rl_ap_top.
     */
    @LKViewInject(R.id.rl_ap_top)
    private JniTopBar rl_ap_top;

    /**
     * Receives the whole agreement text in initData.
     */
    @LKViewInject(R.id.tv_ap_content)
    private TextView tv_ap_content;
    @Override
    protected void initView() {
        super.initView();
        // The title comes from a string resource, unlike the body text, which is the literal
        // below.
        rl_ap_top.setTitle(getResources().getString(R.string.string_user_xy));
        rl_ap_top.setEventInterface(new JniTopBar.EventInterface() {
            @Override
            public void leftOnClick() {
                // Needs the starting intent to carry an extras bundle. Bundle.getInt returns 0
                // when the key is absent, so an intent without ISDIALOGJUMP, or with 2, takes the
                // login branch; only exactly 1 shows the dialog.
                if(1 == getIntent().getExtras().getInt("ISDIALOGJUMP")) {
                    showPrivacyAgreeDialog();
                }else{
                    jumpToLoginActivity();
                }
            }

            // The right button has no action on this screen.
            @Override
            public void rightOnClick() {

            }
        });
    }

    @Override
    protected void initData() {
        // The body is one concatenated literal in which a blank line, written as two newlines,
        // separates paragraphs and clause headings. Changing the displayed terms means editing
        // this string, since nothing else is loaded into the view.
        tv_ap_content.setText("《APP用户使用服务协议》\n" +
                "\n" +
                "一、特别提示在此持别提醒您（用户）在注册成为示例政务服务系统" +
                "用户之前,请认真阅读本《示例政务服务系统" +
                "用户服务协议》(以下盲称“协议”》,确保您充分" +
                "理解本协议中各条款。请您审慎阅读并选择接受或不接" +
                "受本协议。您同意并点击确认本协议条款且完成注册程序后,才能成为示例政务服务系统的正式注册用户,并享受各类服务。您的注册,登录,使用等行为将视为对本协议的接受,并同意接受本协议各项条款的约束。若您不同意本协议,或对本协议中的条款存在任何疑问,请您立即停止示例政务服务系统的用户注册程序,并可以选择不使用本网站服务。\n\n"+
                "本协议约定与用户之间关于服务的权利义务。“用户”是指注册ヽ登录、使用本服务的个人、单位。本协议可随时更新, 更新后的协议条款一旦公布即代替原来的协议条款,恕不再另行通知,用户可在本 APP 中查阅最新版协议条款。在修改协议条款后, 如果用户不接受修改后的条款,请立即停止使用,用户维续使用示例政务服务系统提供的服务将被视为接受修改后的协议。\n\n" +
                "二、账号注册\n" +
                "\n" +
                "1、用户在使用本服务前需要注册一个示例政务服务系统账号，账号应当使用手机号码绑定注册,可以根据用户需求或产品需要对账号注册和绑定的方式进行变更,而无须事先通知用户。\n\n" +
                "2、如果注册申请者有被封禁的先例或涉嫌虚假注册及滥用他人名义注册 及其他不能得到许可的理由示例政务服务系统将拒绝其注册申请。\n\n" +
                "3、鉴于示例政务服务系统账号的绑定注册方式,您同意在注册时将允讦您的手机号码及手机设备识别码等信息用于注册。\n\n" +
                "4、在用户注册及使用本服务时,需要搜集能识别用向身份的个人信息以便可以在必要时联系用户,或为用户提供更好的使用体验。搜集的信息包括但不限于用户的姓名、地址; 示例政务服务系统同意对这些信息的使用将受限于第三条用户个人隐私信息保护的约束。\n\n"+
                "三、账户安全\n" +
                "\n" +
                "1、用户一旦注册成功,成为示例政务服务系统用户,将得到一个用户名和密码,并有权利使用自己的用户名及密码随时进行登陆示例政务服务系统\n\n" +
                "2、用户对用户名和密码的安全负全部责任,同时对以其用户名进行的所有活动和事件负全责。\n\n" +
                "3、用户不得以任何形式擅自转让或授权他人使用自己的用户名\n\n" +
                "4、用户对密码加以妥善保管,切勿将密码告知他人因密码保管不善而造成的所有损失由用户自行承担。\n\n" +
                "5、如果用户泄漏了密码,有可能导致不利的法律后果,因此不管任何原因导致用户的密码安全受到威胁,应该立即和示例政务服务系统客服人员取得联系,否则后果自负。\n\n"+
                "四、用户声明与保证\n" +
                "\n" +
                "1、用户承诺其为具有完全民事行为能力的民事主体,且具有达成交易履行其义务的能力。\n\n" +
                "2、用户有义务在注册时提供自己的真实资料,并保证诸如手机号码ヽ姓名、所在地区等内容的有效性及安全性,保证卡工作人员可以通过上述联系方式与用户取得联系。同时,用户也有义务在相关资料实际变更时及时更新有关注册资料。\n\n"+
                "3、用户通过使用示例政务服务系统的过程中所制作ヽ上载、复制ヽ发布、传播的任何内容,包括但不限于账号头像、名称、用户说明等注册信息及认证资料,或文字、语音ヽ图片、视频ヽ图文等发送、回复和相关链接页面,以及其他使用账号或本服务所产生的内容不得违反国家相关法律制度,包含但不限于如下原则:\n" +
                "\n" +
                "(1) 违反宪法所确定的基本原则的；\n" +
                "\n" +
                "(2) 危害国家安全,泄露国家秘密,颠覆国家政权,破坏国家统一的；\n" +
                "\n" +
                "(3) 损害国家荣誉和利益的；\n" +
                "\n" +
                "(4) 煽动民族仇恨民族歧视,破坏民族团结的；\n" +
                "\n" +
                "(5) 破坏国家宗教政策,宣扬邪教和封建迷信的；\n" +
                "\n" +
                "(6) 散布谣言,扰乱社公秩序,破坏社会稳定的；\n" +
                "\n" +
                "(7) 散布淫秽、色情ヽ赌博ヽ暴力ヽ凶杀ヽ恐怖或者教唆犯罪的；\n" +
                "\n" +
                "(8) 侮辱或者诽谤他人侵害他人合法权益的；\n" +
                "\n" +
                "(9) 含有法律·行政法规禁止的其他内容的。\n\n" +
                "4、用户不得利用示例政务服务系统账号或本服务制作、上载、复制、发布、传播下干扰示例政务服务系统的正常运营,以及侵犯其他用户或第三方合法权益的内容:\n" +
                "\n" +
                "(1) 含有任何性或性暗示的；\n" +
                "\n" +
                "(2) 含有辱骂ヽ恐吓、威胁内容的；\n" +
                "\n" +
                "(3) 含有骚扰,垃圾广告ヽ恶意信息,诱骗信息的；\n" +
                "\n" +
                "(4) 涉及他人隐私ヽ个人信息或资料的耗；\n" +
                "\n" +
                "(5) 侵害他人名誉权、肖像权·知识产权 育业秘密等合法权利的排；\n" +
                "\n" +
                "(6) 含有其他干扰本服务正常运营和侵犯其他用户或第三方合法权益内容的信息。\n\n" +
                "五ヽ服务的变更、中断\n" +
                "\n" +
                "1、鉴于网络服务的特殊性,用户需同意变更、中断部分或全部的网络服务,并删除（不再保存）用户在使用过程中提交的任何资料,而无需通知用户,也无需对任何用户或任何第三方承担任何责任。\n\n" +
                "2、示例政务服务系统需要定期或不定期地对提供网络服务的平台进行检测或者更新,如因此类情况而造成网络服务在合理时间内的中断, 示例政务服务系统无需为此承担任何责任。\n\n" +
                "3、服务条款修改\n" +
                "\n" +
                "(1) 示例政务服务系统有权随时修改本服务条款的任何内容 一旦本服务条款的任何内容发生变动, 示例政务服务系统将会通过适当方式向用户提示修改内容.\n\n" +
                "(2) 如果不同意示例政务服务系统对本服务条款所做的修改, 用户有权停止使用网络服务。\n\n" +
                "(3) 如果用户维续使用网络服务,则视为用户接受示例政务服务系统对本服务条款所做的修改。\n\n"+
                "六、免责与赔偿声明\n" +
                "\n" +
                "1、若示例政务服务系统已经明示其服务提供方式发生变更并提醒用户应当注意事项,用户未按要求操作所产生的一切后果由用户自行承担。\n\n" +
                "2、用户同意保障和维护示例政务服务系统及其他用户的利益,由于用户在使用示例政务服务系统有违法ヽ不真实ヽ不正当、侵犯第三方合法权益的行为,或用户违反本协议顶下的任何条款而给示例政务服务系统及任何其他第三方造成损失,用户同意承担由此造成的损害赔偿责任。\n\n"+
                "七ヽ隐私声明\n" +
                "\n" +
                "1ヽ适用范围:\n" +
                "\n" +
                "(1) 在用户注册示例政务服务系统账户时,根据要求提供的个人注册信息;\n" +
                "\n" +
                "(2) 在用户使用示例政务服务系统,或访问其相关网页时, 示例政务服务系统自动接收并记录的用户浏览器上的服务器数值,包括但不限于IP 地址等数据及用户要求取用的网贝记录\n\n" +
                "2、信息使用:\n" +
                "\n" +
                "(1) 示例政务服务系统不会向任何人出售或出借用户的个人信息,除非事先得到用户的许可;\n" +
                "\n" +
                "(2) 示例政务服务系统不允许任何第三方以任何手段收集ヽ编辑ヽ出售或者无偿传播用户的个人信息。任何用户如从事上述活动,一经发现,**有权立即终止与该用户的服务协议,查封其账号；\n" +
                "\n" +
                "(3) 为达到服务用户的目的, 示例政务服务系统可能通过使用用户的个人信息.向用户提洪服务,包括但不限于向用户发出产品和服务信息,或者与合作伙伴共享信息以便他们向用户发送有关其产品和服务的信息。\n\n" +
                "3、信息披露:用户的个人信息将在下述情况下部分或全部被披露:\n" +
                "\n" +
                "(1)经用用户同意,向第三方披露；\n" +
                "\n" +
                "(2)根据法律的有关规定,或者行政或司法机构的要求,向第三方或者行政、司法机构披露；\n" +
                "\n" +
                "(3)如果用户出现违反中国有关法律或者网站政策的情况,需要向第三方披露；\n" +
                "\n" +
                "(4)为提供用户所要求的产品和服务,而必须和第三方分享用户的个人信息；\n" +
                "\n" +
                "(5)其它根据法律或者网站政策认为合适的披露:；\n\n"+
                "八、其他\n" +
                "\n" +
                "1、示例政务服务系统郑重提醒用户注意本协议中免除责任和限制用户权利的条款，请用户仔细阅读,自主考虑风险。\n\n" +
                "2、本协议的效力 解释及纠纷的解决, 适用于中华人民共和国法律·若用户和示例政务服务系统之间发生任何纠纷或争议: 首先应友好协解决, 协商不成的,用户同意将纠纷或争议提交示例政务服务系统住所地有管辖权的人民法院管辖。\n\n" +
                "3、本协议的任何条款无论因何种原因无效或不具可执行性,其余条款仍有效,对双方具有约束力。\n\n" +
                "4、本协议最终解释权归示例软件股份公司所有,并且保留一切解释和修改的权力。\n\n" +
                "5、本协议自 2019年10月22日起适用。");
    }

    private void showPrivacyAgreeDialog() {
        // Each call builds and shows a new dialog instance. The listener is attached right after
        // show, so the buttons respond through this callback.
        final ShowAgreementDialog dialog = new ShowAgreementDialog(ServiceAgreementActivity.this);
        dialog.show();
        dialog.setOnBtnClickListener(new ShowAgreementDialog.OnBtnClickListener() {
            @Override
            public void onClick(int id) {
                // 4：关闭当前页面；3：进入登录页
                switch (id) {
                    // Dismissing before finish removes the dialog's window while its host activity
                    // is still alive.
                    case ShowAgreementDialog.NOT_ARGEE_BTN_CLICK:
                        dialog.dismiss();
                        finish();
                        break;
                    case ShowAgreementDialog.ARGEE_BTN_CLICK:
                        dialog.dismiss();
                        // The login screen is started on top of this one without calling finish,
                        // so backing out of login returns here.
                        startActivity(new Intent(ServiceAgreementActivity.this, LoginActivity.class));
                        break;
                    default:
                        break;
                }
            }
        });
    }
    /**
     * Used by the left button when ISDIALOGJUMP is not 1. Like the agree path, it keeps this
     * activity in the back stack.
     */
    private void jumpToLoginActivity(){
        startActivity(new Intent(ServiceAgreementActivity.this, LoginActivity.class));
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses are routed to the dialog instead of closing the screen. Returning false
        // without calling super skips the default back handling that super.onKeyDown would start,
        // so leaving happens through the dialog's buttons.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showPrivacyAgreeDialog();
            return false;
        }
        // Every other key keeps the base activity behaviour.
        return super.onKeyDown(keyCode, event);
    }
}
