package de.melvafen.opioidrechner;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.evrobex.data.ApplicationData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Show opioid calculation functionality to user. It basically have two buttons on top
 * of the screen. User can use those buttons to select options, which are shown in an
 * alertview with pickers. It will mail the result as well.
 */
public class RechnerActivity extends Fragment implements View.OnClickListener, DialogInterface.OnClickListener {

	//====================================================
	//Global vars
	//====================================================
	private View mainView;
	/**
	 * ausgangList holds one entry per starting substance, and optionsList.get(i) holds the option
	 * values for ausgangList entry i. Both are read with the same index, so ausgangList must not
	 * have more entries than optionsList.
	 */
	private List<String> ausgangList;
	private ArrayList<List<String>> optionsList;
	private Button btnMenu,btnOption,selectedButton;
	private ArrayAdapter<String> pickerAdapter;
	private View resultContainer,optionValueContainer,titleValueContainer;
	/**
	 * The value -1 means nothing has been picked yet. Mail is only composed once
	 * selectedOptionIndex is 0 or more.
	 */
	private int selectedMenuIndex,selectedOptionIndex;
	//=================================================
	//Lifecycle
	//================================================
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept across calls. On a later call it is detached from its old
		// parent, if it still has one, so the container can add it again, and initialize() does
		// not run again.
		if(mainView==null){
			pickerAdapter=new ArrayAdapter<String>(getActivity(),R.layout.cell_alert_item,R.id.alertItemText);
			mainView=inflater.inflate(R.layout.fragement_rechner, container, false);
			btnMenu=mainView.findViewById(R.id.btnAusg);
			btnMenu.setOnClickListener(this);
			btnOption=mainView.findViewById(R.id.btnWirk);
			btnOption.setOnClickListener(this);
			resultContainer=mainView.findViewById(R.id.resultsContainer);
			optionValueContainer=resultContainer.findViewById(R.id.valueContainer);
			titleValueContainer=resultContainer.findViewById(R.id.titleContainer);
			mainView.findViewById(R.id.btnMail).setOnClickListener(this);

			initialize();
		}else if(mainView.getParent()!=null){
			((ViewGroup) mainView.getParent()).removeView(mainView);
		}
		return mainView;
	}
	/**
	 * Initialization methood
	 */
	private void initialize(){
		if(ausgangList==null)
		{
			
			selectedOptionIndex=selectedMenuIndex=-1;
			ausgangList=Arrays.asList(getResources().getStringArray(R.array.wirkstoff));
			optionsList=new ArrayList<List<String>>();
			Activity parentActivity=getActivity();
			//Create option list
			Resources resources=getResources();
			int arrayID;
			//For 8 options generate the array from array.xml
			String[] itemList;
			// Arrays a1 to a8 are loaded in order, so a1 becomes optionsList index 0 and lines up
			// with ausgangList index 0. Every array must have at least as many entries as the one
			// used as the option picker, because each is read at selectedOptionIndex.
			for (int i = 1; i < 9; i++) {
				//Get Id for array
				arrayID=ApplicationData.getResId("a" + i, parentActivity, R.array.class);
				itemList=resources.getStringArray(arrayID);
				optionsList.add(Arrays.asList(itemList));
			}
			TextView txtNote=resultContainer.findViewById(R.id.txtNotes);
			//Note array to string
			String[] notes=resources.getStringArray(R.array.fussnoten);
			String completeNote="";

			// Empty notes are skipped and the rest are joined with newlines, so {"x", "", "y"}
			// gives "x\ny".
			for (int i = 0; i < notes.length; i++) {
				if(notes.length>i && notes[i].length()>0)
				{
					if(completeNote.length()>0)
						completeNote=completeNote+"\n"+notes[i];
					else
						completeNote=notes[i];
				}
			}
			txtNote.setText(completeNote);

		}
	}
	//=========================================
	//EventListener
	//=========================================
	public void onClick(View v) {
		switch (v.getId()) {
		// Mail needs a chosen option. Otherwise an info alert is shown instead.
		case R.id.btnMail:
			//Compose mail if ready
			if(selectedOptionIndex>=0)
				composeMail();
			else showAlertBox();
			break;
		case R.id.btnAusg:
			//Show picker for menu
			selectedButton=(Button) v;
			showAlertWithPicker(ausgangList); 
			break;

		case R.id.btnWirk:
			//Show picker for options
			selectedButton=(Button) v;
			// The option picker stays closed until a starting substance is chosen, since its items
			// depend on selectedMenuIndex.
			if(selectedMenuIndex>=0)
				showAlertWithPicker(optionsList.get(selectedMenuIndex));

			break;

		default:
			break;
		}
	}
	/**
	 * Show mail composer with content
	 */
	private void composeMail(){
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		// The recipient list is left empty for the user to fill in the mail app.
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,new String[0]);
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.title_rechner));
		emailIntent.setType("text/html");
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, getEmailBody());
		startActivity(Intent.createChooser(emailIntent, getString(R.string.label_select)));
	}
	/**
	 * Generate actual body for mail.
	 * 
	 * @return body string
	 */
	private String getEmailBody(){
		String mailBody=getString(R.string.label_ausgang) +"\n"+ btnMenu.getText()+"\n";
		mailBody+=getString(R.string.label_wirk) +"\n"+ btnOption.getText()+"\n"+"\n";
		mailBody+=getString(R.string.label_result) +"\n";
		// The chosen starting substance is left out. Every other substance lists its value at the
		// chosen option index.
		for (int i = 0; i < ausgangList.size(); i++) {
			if(i!=selectedMenuIndex){
				List<String> values=optionsList.get(i);
				mailBody+=ausgangList.get(i)+":"+values.get(selectedOptionIndex)+"\n";
			}
		}
		mailBody+="\n\n\n";
		mailBody+=((TextView) resultContainer.findViewById(R.id.txtNotes)).getText();	
		return mailBody;
	}
	//===============================================
	//Helper methods
	//==============================================
	/**
	 * Show alertview with picker for items
	 * @param items :Items list which need to appear in list
	 */
	private void showAlertWithPicker(List<String> items){
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// The one adapter is refilled for each picker. The dialog callback reads
		// pickerAdapter.getItem(position), so its contents must match the list just shown.
		pickerAdapter.clear();
		//Populate picker view
		for (String item : items) {
			pickerAdapter.add(item);
		}
		//set button title;
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		})	.setAdapter(pickerAdapter, this);
		AlertDialog alert = builder.create();
		alert.show();
	}
	//======================================================
	//DialogEvents
	//======================================================
	/**
	 * Handle alertview item selection
	 */
	public void onClick(DialogInterface dialog, int position) {
		if(selectedButton!=null)
		{
			// showAlertBox clears selectedButton, so the info alert's OK button, which also calls
			// this method, changes nothing here.
			selectedButton.setText(pickerAdapter.getItem(position));
			//Based on selected items perform actions
			switch (selectedButton.getId()) {
			case R.id.btnAusg:
				// A new starting substance invalidates the option index, so the option and the
				// results are reset.
				selectedMenuIndex=position;
				//Reset value
				btnOption.setText(R.string.label_select);
				resultContainer.setVisibility(View.GONE);
				selectedOptionIndex=-1;
				break;
			case R.id.btnWirk:
				selectedOptionIndex=position;
				if(selectedButton.getText().length()==0){
					btnOption.setText(R.string.label_select);
				}
				setResultContent();
				break;

			default:
				break;
			}
		}
	}
	/**
	 * Set content for selected options.
	 */
	private void setResultContent()
	{
		// Tags count only the rows that are shown. With selectedMenuIndex 2, i=0 maps to tag "1",
		// i=1 to "2" and i=3 to "3".
		int index=0;
		for (int i = 0; i < ausgangList.size(); i++) {
			if(i!=selectedMenuIndex){
				index++;
				List<String> values=optionsList.get(i);
				TextView label=optionValueContainer.findViewWithTag( ""+index);
				// Rows whose tag is not found in the layout are skipped.
				if(label!=null)
					label.setText(values.get(selectedOptionIndex));
				label=titleValueContainer.findViewWithTag( ""+index);
				if(label!=null)
					label.setText(ausgangList.get(i));
			}
		}
		resultContainer.setVisibility(View.VISIBLE);
	}
	/**
	 * Show alertview
	 */
	private void showAlertBox()
	{
		selectedButton=null;
		AlertDialog ad = new AlertDialog.Builder(getActivity()).create();  
		ad.setTitle(R.string.alert_title_info);
		ad.setMessage(getString(R.string.alert_body_info)); 
		ad.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.btn_ok), this);
		ad.show(); 
	}
}
