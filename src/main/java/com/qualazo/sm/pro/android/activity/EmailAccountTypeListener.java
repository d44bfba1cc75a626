/*
 * Reacts to the server-type radio group by rewriting EmailAccountEditSetting's shared fields. It
 * sets serverType (1 POP3, 2 IMAP, 3 OWA, 5 EWS), shows or hides the domain and SSL rows, refills
 * the server and port inputs from the account, and calls updateLabels with the new type. For OWA
 * and EWS the same inputs take other meanings: the pop3 port input receives the domain and the
 * smtp port input receives the server URL. A checked id that matches none of the four radios
 * changes nothing.
 */
package com.qualazo.sm.pro.android.activity;

import android.view.View;
import android.widget.RadioGroup;

class EmailAccountTypeListener implements RadioGroup.OnCheckedChangeListener {
	final EmailAccountEditSetting activity;
	
	EmailAccountTypeListener(EmailAccountEditSetting account){
		this.activity = account;
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		
		//对于pop3选项进行处理
        if(checkedId == activity.pop3Radio.getId()){
        	activity.serverType = 1;
        	
    		//修改为pop3时，所有选项都不用动，只有域名不显示
    		activity.serverDomainInput.setVisibility(View.GONE);
    		activity.serverDomainLabel.setVisibility(View.GONE);
    		//收件服务器行用原来的样式
    		activity.pop3ServerInput.setText(activity.account.receiveServer);
    		//发件服务器用原来的样式
    		activity.smtpServerInput.setText(activity.account.sendServer);
    		//接收端口
    		activity.pop3PortInput.setText(String.valueOf(activity.account.receivePort));
    		// The account's receive port, written just above, is replaced straight away, so
    		// switching to POP3 always leaves 110 in the receive port.
    		activity.pop3PortInput.setText("110");
    		//发送端口
    		activity.smtpPortInput.setText("25");
    		
    		activity.updateLabels(activity.serverType);
    		// OWA and EWS hide the SSL row, so switching back to POP3 or IMAP must show it again.
    		activity.sslCheckBox.setVisibility(View.VISIBLE);
    		activity.sslLabel.setVisibility(View.VISIBLE);
        }
        else if(checkedId == activity.imapRadio.getId()){
        	//对于imap选项进行处理
        	activity.serverType = 2;
        	
        	//修改为imap时，所有选项都不用动，只有域名不显示
        	activity.serverDomainInput.setVisibility(View.GONE);
        	activity.serverDomainLabel.setVisibility(View.GONE);
	        //收件服务器行用原来的样式
	        activity.pop3ServerInput.setText(activity.account.receiveServer);
	        //发件服务器用原来的样式
	        activity.smtpServerInput.setText(activity.account.sendServer);
	        //发送端口
	        activity.smtpPortInput.setText("25");
	        
	        // Reads back the server text that was just filled from account.receiveServer, so the
	        // prefix rewrite applies to the account's saved value.
	        String tmp = activity.pop3ServerInput.getEditableText().toString();
	        // Only a leading "pop" is replaced; for example
	        // "pop.pop.example" becomes "imap.pop.example".
	        if(tmp.contains("pop")){
	        	activity.pop3ServerInput.setText(tmp.replaceFirst("^pop", "imap"));
	        }
	        //接收端口
	        activity.pop3PortInput.setText("143");
	        
	        activity.sslLabel.setVisibility(View.VISIBLE);
	        activity.sslCheckBox.setVisibility(View.VISIBLE);
	        
	        activity.updateLabels(activity.serverType);
        }
        else if(checkedId == activity.owaRadio.getId()){
        	//对于owa选项进行处理
        	activity.serverType = 3;
        	
        	//修改为owa时，只显示域名
        	activity.serverDomainInput.setVisibility(View.VISIBLE);
        	activity.serverDomainLabel.setVisibility(View.VISIBLE);
        	//收件服务器行
        	activity.pop3ServerInput.setText(activity.account.address);
        	//获取用户名部分信息作为域名字符
        	activity.pop3PortInput.setText(activity.account.address.replaceFirst("(.+)@(.+)", "$1"));
        	//服务器URL行（标签为服务器URL）
        	activity.smtpPortInput.setText(activity.account.url);
        	//密码行清空
        	activity.smtpServerInput.setText("");
        	
        	activity.updateLabels(activity.serverType);
        	// The SSL row is hidden for OWA and shown again only by the POP3 or IMAP branches.
        	activity.sslLabel.setVisibility(View.GONE);
    		activity.sslCheckBox.setVisibility(View.GONE);
        }
        else if(checkedId == activity.ewsRadio.getId()){
        	//对于EWS选项进行处理
        	activity.serverType = 5;
        	
        	//修改为ews时，只显示域名
        	activity.serverDomainInput.setVisibility(View.VISIBLE);
        	activity.serverDomainLabel.setVisibility(View.VISIBLE);
        	//收件服务器行
        	activity.pop3ServerInput.setText(activity.account.address);
        	//获取用户名部分信息作为域名字符
        	activity.pop3PortInput.setText(activity.account.address.replaceFirst("(.+)@(.+)", "$1"));
        	//服务器URL行（标签为服务器URL）
        	activity.smtpPortInput.setText(activity.account.url);
        	//密码行清空
        	activity.smtpServerInput.setText("");
        	
        	activity.updateLabels(activity.serverType);
        	activity.sslLabel.setVisibility(View.GONE);
    		activity.sslCheckBox.setVisibility(View.GONE);
        }
		
	}

}
