/*
 * Collects a name, account, password and confirmation, checks them locally, and then sends a
 * registration request on a background thread via ConnectTool. The fields res and userName carry
 * the parsed reply from that thread to the runOnUiThread block. When the result is "true" the
 * account is stored in the application object and the screen closes. When it is "false" a toast
 * says the account exists and the account field is cleared. Any other reply, or a failed parse,
 * leaves the screen unchanged.
 */
package com.talriria.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.talriria.tool.ConnectTool;
import com.talriria.tool.stringic.StringIC;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLEncoder;

public class Registered extends Activity {
	private EditText edittext_regis_pass;//密码
	private EditText edit_regis_passagain;//再次输入密码
	private EditText edit_regis_name;//姓名
	private EditText edittext_regis;//账号
	private Button button_registered;//注册按钮
	private String name;//姓名.登录者的个人姓名
	private String passw;//登录者第一次输入的密码
	private String passwordAgain;//登录者再次要确认的密码
	private String account;//登录者的登录名
	/**
	 * Written by the worker thread and read on the UI thread. It stays null when the reply cannot
	 * be parsed.
	 */
	private String res;//登录者在网络服务器中传递回来的状态参数
	private String userName;//登录者的个人姓名
	private ImageView ima_regis_return;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_registered);
		ima_regis_return=(ImageView)findViewById(R.id.ima_regis_return);
		// The back arrow closes the screen without registering, using the left-to-right animation.
		ima_regis_return.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.in_from_left,R.anim.out_to_right);
				
			}
		});
		edittext_regis_pass=(EditText)findViewById(R.id.edittext_regis_pass);
		edit_regis_passagain=(EditText)findViewById(R.id.edit_regis_passagain);
		edit_regis_name=(EditText)findViewById(R.id.edit_regis_name);
		edittext_regis=(EditText)findViewById(R.id.edittext_regis);
		edit_regis_name.setText("张三");
		button_registered=(Button)findViewById(R.id.button_registered);
		button_registered.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//获取我们需要用户输入的姓名,密码,再次确认密码,账号
				name=edit_regis_name.getText().toString();
				passw=edittext_regis_pass.getText().toString();
				passwordAgain=edit_regis_passagain.getText().toString();
				account=edittext_regis.getText().toString();
				//根据用户输入的字符是否为空,来判断服务器是否要返回数据
				if(!name.isEmpty()&&!passw.isEmpty()&&!passwordAgain.isEmpty()&&!account.isEmpty()){
					//如果再次确认的密码跟第一次确认的密码相等,再进行验证
					if(passw.equals(passwordAgain)){
						Log.e("Regis_if", "edittext全部填写,password与password确认相同");
						// The name is checked with is_Chinese, and the account and password with
						// is_inte_char. If any check is false, the format toast is shown.
						if(StringIC.is_Chinese(name)&&StringIC.is_inte_char(account)&&StringIC.is_inte_char(passw)){
							// The request is sent only when isHasBlankSpace returns true for all
							// three values. Otherwise the "remove spaces" toast appears.
							if(StringIC.isHasBlankSpace(account)&&StringIC.isHasBlankSpace(name)&&StringIC.isHasBlankSpace(passw)){
								Log.e("thread", "所填文本符合格式");
								try {
									// This returns as soon as the thread starts, so the try only
									// covers starting it, not the network result.
									sendRegistration(name,account,passw);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}else{
								Log.e("log", "不符合规范");
								Toast.makeText(Registered.this, "您的输入有空格,请把空格去掉再进行注册", Toast.LENGTH_SHORT).show();
							}
						}else{
							Toast.makeText(Registered.this, "您的输入不符合规范,请按规范进行注册", Toast.LENGTH_SHORT).show();
						}
				}else{
					Toast.makeText(Registered.this, "您输入的密码与确认密码不相同,请确认相同后再注册", Toast.LENGTH_SHORT).show();
					System.out.println("密码与确认密码不相同");
				}
			}
				
			}
		});
	}
	//定义一个带参数的方法
	private void sendRegistration(final String name, final String account,final String password){
			//开启线程进行网络的连接,获取服务器的数据
						new Thread(new Runnable(){
							private String path=null;
							private String params=null;
							@Override
							public void run() {
								//把name,account,password通过网络传递到服务器上
								//行为:app.do;方法:saveUserByAndrod;参数(POST表单,不放进地址):userId=?&userName=?&password=?
								try {
									// Only the action and method name form the path. The user
									// fields travel separately in params as a POST form.
									path="app.do?method=saveUserByAndrod";
									// Encoding as UTF-8 keeps characters such as & or = inside the
									// value. For example, the account a&b is sent as a%26b and
									// does not create a new field.
									params="userId="+URLEncoder.encode(account, "UTF-8")+"&userName="
											+URLEncoder.encode(name, "UTF-8")+"&password="+URLEncoder.encode(password, "UTF-8");
								} catch (Exception e) {
									e.printStackTrace();
								}
								//通过ConnectTool获取注册请求所返回的数据,存放在String中
								String result=ConnectTool.getHttpGetStringRegis(path, params);
								//创建JSONObject对象,来把result的数据进行解析
								JSONObject jsonObject;
								try {
									//上一次请求的结果不留到这一次
									res=null;
									jsonObject = new JSONObject(result.trim());//解析数据
									res=jsonObject.getString("result");//获取解析出来的json里的result的值
									// res is assigned before this line, so a reply with result but
									// no userName still has its result acted on.
									userName=jsonObject.getString("userName");//获取解析出来的json里的userName的值
								} catch (JSONException e) {
									e.printStackTrace();
								}
								//当耗时操作完结了,再把数据与UI进行交互
								runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										// Putting the constant first lets a null res simply fail
										// the comparison.
										if("true".equals(res)){
											((OnlineLearnApp) getApplication()).setUserName(account);
											Log.e("threadInUI", "sendRegistration()线程执行完毕,与Ui线程交互"+userName);
											//注册成功后关闭注册界面,返回登录界面
											System.out.println("正在跳转回LoginMainActivity登录界面");
											finish();
											overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
										}
										if("false".equals(res)){
											Toast.makeText(Registered.this,"该账号已存在" , Toast.LENGTH_SHORT).show();
											Log.e("account", "该账号已存在");
											//当账号重复时，将账号框置空
											edittext_regis.setText("");
										}
									}
								});
							}
							
						}).start();
	}
}
