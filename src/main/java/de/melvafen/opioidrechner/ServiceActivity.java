package de.melvafen.opioidrechner;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evrobex.data.AppConstant;
import com.evrobex.data.ApplicationData;
import com.evrobex.data.Chapter;
import com.evrobex.data.PDF;
import com.evrobex.util.LocalFileManager;
import com.evrobex.util.RequestTask;
import com.evrobex.util.RequestTaskDelegate;
import com.zenvitor.customcomponents.CustomWebView;
import com.zenvitor.customcomponents.PullToRefreshBase;
import com.zenvitor.customcomponents.PullToRefreshView;
import com.radaee.reader.PDFReaderAct;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Show the chapters and their pdfs in a pdf list view. If user click pdf item it either downloads
 * pdf or open downloaded pdf.It can also refresh the pdf download list and get latest PDF from server.
 */
public class ServiceActivity extends Fragment implements  RequestTaskDelegate,AdapterView.OnItemClickListener,PullToRefreshBase.OnRefreshListener{
	//==========================================
	//Define Cell type
	//========================================
	private static final int TYPE_PDF=0;
	/**
	 * These values are also returned by getItemViewType, so they must stay in the range 0 to
	 * getViewTypeCount()-1.
	 */
	private static final int TYPE_CHAPTER=1;
	private static final int TYPE_NOCONTENT=2;
	//Global vars
	private View mainView;
	private ListAdapter adapter;
	private PullToRefreshView menuItems;
	/**
	 * Each row is encoded as "type;chapterIndex[;pdfIndex]". For example, "0;2;1" is PDF 1 of
	 * chapter 2, and "1;-1" and "2;-1" are the fixed leading rows.
	 */
	private ArrayList<String> typeList;
	private boolean isRequestSent;
	private ProgressDialog progress;
	/**
	 * Downloads are keyed by file URL, so a file has at most one running task in this map.
	 */
	private HashMap<String, RequestTask> fileDownloadingList;
	private ArrayList<Chapter> commonChapterList;
	//============================================
	//Lifecycle
	//==========================================
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	/**
	 * Create layout files for the view
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The base Fragment returns null here, so this branch inflates a new view on each call.
		mainView = super.onCreateView(inflater, container, savedInstanceState);
		if(mainView==null){
			typeList=new ArrayList<String>();
			commonChapterList=ApplicationData.getSharedInstance().getCommonChapterList();
			fileDownloadingList=new HashMap<String, RequestTask>();
			mainView= inflater.inflate(R.layout.fragement_service, container, false);
			menuItems=mainView.findViewById(R.id.pdfListView);
			menuItems.setOnRefreshListener(this);
			//Setup adapter for list view
			adapter=new ListAdapter(getActivity());
			// The adapter takes its items from commonChapterList as it is at this point, so the
			// field must be set before the adapter is created.
			menuItems.getRefreshableView().setAdapter(adapter);
			//Common chapter

			commonChapterList = ApplicationData.getSharedInstance().getCommonChapterList();
			fileDownloadingList=new HashMap<String, RequestTask>();
			menuItems.getRefreshableView().setOnItemClickListener(this);
		}else{
			((ViewGroup) mainView.getParent()).removeView(mainView);
		}
		return mainView;

	}
	@Override
	public void onResume() {
		// The list is requested only when no server chapters exist and no request is pending.
		// Otherwise the rows are rebuilt from the data already held. A wait dialog that onPause
		// hid shows again while its request runs.
		super.onResume();
		if(progress!=null)
			progress.show();
		//Check if element list is alrady loaded.
		
		if(!isRequestSent && ApplicationData.getSharedInstance().getServerChapterList().size()==0){
			//If not loaded from server
			System.out.println("Send Request");
			sendPDFListRequest();
		}else{
			//Rebuild chapter list and display to user.
			isRequestSent=false;
			ApplicationData.getSharedInstance().generateCommonChapterList();
			addItems();
			adapter.notifyDataSetChanged();
		}
	}
	@Override
	public void onPause() {
		// Running downloads are cancelled and forgotten, so tapping the file again later starts a
		// fresh download. The wait dialog is hidden until onResume.
		super.onPause();
		if(progress!=null)
			progress.dismiss();
		//Cancels running requests. If going to back to any previous view
		if(fileDownloadingList.size()>0)
		{
			for (RequestTask task : fileDownloadingList.values()) {
				task.cancel(true);
			}
			fileDownloadingList.clear();
		}
	}

	//=========================================
	//Call download list service
	//======================================
	/**
	 * Set up request and call webservice for getting pdf record.For checking
	 * webservice we are using authentication which its passing here. The result
	 * is handled in backgroundActivityComp()
	 */
	private void sendPDFListRequest() 
	{
		// A new request is skipped only while a pull refresh is running and its progress dialog is
		// still set.
		if(!menuItems.isRefreshing() || progress==null)
		{
			progress = ProgressDialog.show(getActivity(), getString(R.string.alert_title_loading),  getString(R.string.alert_body_wait));
			isRequestSent=true;
			// The list's URL is the setting "pdflisturl", so that another server can stand in.
			String requestURL  = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("pdflisturl",
					"https://service.example/opioid-rechner-app/server/webservice/getPDFList.php");
			RequestTask requesttask = new RequestTask(requestURL,AppConstant.HttpRequestType.PDFRequest,null);
			requesttask.delegate = this;
			// The body is an XML <data> element with user and pass children. The reply is handled
			// in backgroundActivityComp.
			String xmlContent=String.format(AppConstant.kPDFXML,"YOUR_USER","YOUR_PASSWORD");
			requesttask.execute(requestURL,xmlContent);
		}
	}
	/**
	 * We will add items into pdf list item. Whenever a request come for updating pdf record from 
	 * server, this method will call so that array gets updated with latest values.We also add 
	 * chapter item and one container item(Any).
	 */
	public void addItems()
	{
		// Indices come from indexOf, which returns the first match. Equal chapters or PDFs would
		// therefore all point to the first one.
		String valueString;
		typeList.clear();
		//Add items for each chapter
		for (Chapter chapter : commonChapterList) {
			//Add chapter cell
			valueString=Integer.toString(TYPE_CHAPTER);
			//Chapter index
			valueString=valueString.concat(";"+commonChapterList.indexOf(chapter));
			typeList.add(valueString);
			if(chapter.getPDFList().size()==0) //Add no PDF cell
			{
				valueString= TYPE_NOCONTENT+";"+commonChapterList.indexOf(chapter);
				typeList.add(valueString);
			}
			else{
				for (PDF pdfRecord : chapter.getPDFList()) {
					valueString=TYPE_PDF+";"+commonChapterList.indexOf(chapter);
					//1_ Chapter index 2_PDF index
					valueString+=";"+chapter.getPDFList().indexOf(pdfRecord);
					typeList.add(valueString);
				}

			}
		}
		// Both fixed rows are inserted at 0, so the list ends up starting with "1;-1" (header)
		// followed by "2;-1" (no-content row).
		valueString= TYPE_NOCONTENT+";-1";
		typeList.add(0, valueString);
		valueString=Integer.toString(TYPE_CHAPTER).concat(";-1");
		typeList.add(0, valueString);
	}
	//================================================
	//PDF download service
	//===============================================
	/**
	 * Create and setup request to download pdf file
	 * @param record: pdf record.
	 */
	private void sendPDFFileDownloadRequest(PDF record){
		// A tap on a file that is already downloading is ignored.
		if( fileDownloadingList.containsKey(record.getFileURL())==false )
		{

			RequestTask requesttask = new RequestTask(record.getFileURL(),AppConstant.HttpRequestType.PDFFileDownloadRequest,record);
			requesttask.delegate = this;
			fileDownloadingList.put(record.getFileURL(), requesttask);
			requesttask.execute(record.getFileURL());
		}
	}
	//=============================================
	//Handlers
	//=============================================
	/**
	 * If there is any timeout while connecting to server
	 */
	public void timeOut() {

	}
	/**
	 * Error from webservice.
	 * @param code : Error code
	 */
	public void codeError(int code) {

	}
	/**
	 * Handles completed service requests.
	 * @param response : Response content.
	 * @param completedRequestType : Request type.
	 */
	public void backgroundActivityComp(String response, AppConstant.HttpRequestType completedRequestType) {
		//Take action based on server request
		if(completedRequestType==AppConstant.HttpRequestType.PDFRequest)
		{
			//Rebuild chapter list and refresh the view.
			ApplicationData.getSharedInstance().generateCommonChapterList();
			addItems();
			menuItems.onRefreshComplete();
			adapter.notifyDataSetChanged();
			progress.dismiss();
			// Clearing the dialog lets the next sendPDFListRequest show a new one.
			progress=null;
		}
	}
	/**
	 * Download record progress tracking service
	 */
	public void percentageDownloadCompleted(final int percentage,final Object record){
		// Progress may be reported off the UI thread, so the view update is posted to it.
		this.getActivity().runOnUiThread(new Runnable() {
			public void run() {
				updatePDFView(percentage, record);
			}
		});

	}
	/**
	 * Update view based on download progress
	 * @param percentage : Actual downloaded percentage
	 * @param record : pdf which triggered this event
	 */
	private void updatePDFView(int percentage,Object record)
	{
		// Progress is drawn on the cell cached in the record, which is the same view getPDFCell
		// returns for that row.
		PDF pdfRecord = (PDF) record;
		if(pdfRecord != null){
			View pdfCell = pdfRecord.getPdfCell();

			ProgressBar progressView = pdfCell.findViewById(R.id.progress_download);
			if(percentage < 100){
				progressView.setProgress(percentage);
				progressView.setProgress(0);
				progressView.setProgress(percentage);
				progressView.setVisibility(View.VISIBLE);
			}
			else{
				//If download complete
				progressView.setVisibility(View.GONE);
				// At 100 the record and its chapter are stored, the record is marked downloaded,
				// and its title turns blue.
				Chapter chapter = ApplicationData.getSharedInstance().getChapterForID(pdfRecord.getChapterID());
				ApplicationData.getSharedInstance().insertPDF(pdfRecord);
				ApplicationData.getSharedInstance().insertChapter(chapter);
				pdfRecord.setISDownloaded(true);
				//Update view color
				TextView lblTitle = pdfCell.findViewById(R.id.lblTitle);
				lblTitle.setTextColor(getResources().getColor(R.color.blue));
			}
			progressView.requestLayout();
		}

	}
	/**
	 * On pdf item click, download the file or open the downloaded one.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
		// Row positions are one higher than the typeList index.
		String[] valueArray=typeList.get(position-1).split(";");
		// Only PDF rows have three fields. Chapter rows are disabled, so only no-content rows
		// reach the else branch and open the order page.
		if(valueArray.length>2){ //PDF

			Chapter chapterRecord=commonChapterList.get(Integer.parseInt(valueArray[1]));
			PDF pdfRecord=chapterRecord.getPDFList().get(Integer.parseInt(valueArray[2]));
			//If not downloaded
			if(pdfRecord.getISDownloaded()==false)
			{
				ProgressBar progressView = view.findViewById(R.id.progress_download);
				progressView.setVisibility(View.VISIBLE);
				sendPDFFileDownloadRequest(pdfRecord);
			}else{ //already downloaded
				//Open with PDF Viewer
				Intent intent=new Intent(getActivity(),PDFReaderAct.class);
				// A downloaded PDF is opened from the local path derived from its file URL.
				intent.putExtra("url", LocalFileManager.sharedFileManager(null).getAbsolutePathForURL(pdfRecord.getFileURL(), false));
				startActivity(intent);

			}

		}else{
			//Open order page in web view
			Intent intent=new Intent(getActivity(), CustomWebView.class);
			intent.putExtra("url", "http://service.example/fachkreise/service/broschueren/bestellen.php");
			//Title
			intent.putExtra(AppConstant.SCREEN_TITLE, getString(R.string.title_nopdf));
			startActivity(intent);

		}
	}
	/**
	 * Get called when user refresh the pdf list
	 */
	public void onRefresh() {
		// Update the LastUpdatedLabel
		menuItems.setLastUpdatedLabel(DateUtils.formatDateTime(getActivity().getApplicationContext(),
				System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME
				| DateUtils.FORMAT_SHOW_DATE
				| DateUtils.FORMAT_ABBREV_ALL));

		sendPDFListRequest();
	}
	//========================================
	//Data adpter class
	//======================================
	/**
	 * Generate adapter which is going to fill list view.It has three type of cell.
	 * pdf,chapter and empty text.
	 *
	 */
	private class ListAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		ArrayList<Chapter> items;

		/**
		 * Basic constructor
		 * @param context : Activity context
		 */
		public ListAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
			items = commonChapterList;
		}
		/**
		 * Disable chapter selection
		 */
		@Override
		public boolean isEnabled(int position) {
			// Chapter header rows cannot be clicked. PDF and no-content rows can.
			String[] valueArray=typeList.get(position).split(";");
			return Integer.parseInt(valueArray[0])==TYPE_CHAPTER?false:true;
		}
		/**
		 * Return type of view available
		 */
		@Override
		public int getViewTypeCount() {
			return 3;
		}
		/**
		 * Retrieve the number of rows in list
		 */
		public int getCount() {
			return typeList.size();
		}
		/**
		 * Return object by position
		 */
		public Object getItem(int position) {
			return position;
		}
		/**
		 * Return object id
		 */
		public long getItemId(int position) {
			return position;
		}
		/**
		 * Return type for the specified view.
		 */
		public int getItemViewType(int position) {
			return Integer.parseInt(typeList.get(position).split(";")[0]);
		}
		/**
		 * Generate list view items for the specified position.
		 */
		@SuppressLint("ResourceAsColor")
		public View getView(int position, View convertView, ViewGroup parent) {
			int type = getItemViewType(position);
			switch (type) {
			case TYPE_PDF:
				convertView = getPDFCell(position, convertView, parent);
				break;
			case TYPE_CHAPTER:
				convertView = getChapterCell(position, convertView, parent);
				break;
			case TYPE_NOCONTENT:
				convertView = getNoPDFCell(position, convertView, parent);
				break;
			}
			return convertView;
		}
		/**
		 * Generate cell for chapter.
		 *
		 * @param position: Row of list
		 * @param convertView
		 * @param parent
		 * @return View for particular cell
		 */
		private View getChapterCell(int position, View convertView, ViewGroup parent) {

			View v = convertView;
			CellHolder holder;
			if (v == null) {
				holder = new CellHolder();
				v = mInflater.inflate(R.layout.cell_chapter, null);
				holder.item = v.findViewById(R.id.lblTitle);
				v.setTag(holder);

			}else {
				holder = (CellHolder) v.getTag();
			}

			// Index -1 marks the leading header row, which shows label_no_pdf instead of a chapter
			// title.
			int index=Integer.parseInt(typeList.get(position).split(";")[1]);
			if(index>=0){
				Chapter chapter= items.get(index);
				holder.item.setText(chapter.getTitle());
			}else{
				holder.item.setText(R.string.label_no_pdf);
			}
			return v;


		}
		/**
		 * Retrieves PDF from its chapter and show in list
		 * @param position
		 * @param convertView
		 * @param parent
		 * @return View for particular cell
		 */
		private View getPDFCell(int position, View convertView, ViewGroup parent) {

			String[] valueArray=typeList.get(position).split(";");
			Chapter chapter= items.get(Integer.parseInt(valueArray[1]));
			PDF pdfRecord=chapter.getPDFList().get(Integer.parseInt(valueArray[2]));
			// PDF cells are kept on their record instead of reusing convertView. This lets
			// progress updates reach the visible cell for that file.
			View v = pdfRecord.getPdfCell();
			CellHolder holder;
			if (v == null) {
				//When we create new cell
				holder = new CellHolder();
				v = mInflater.inflate(R.layout.cell_pdf, null);
				holder.item = v.findViewById(R.id.lblTitle);
				holder.item.setText(Html.fromHtml(pdfRecord.getTitle()));
				pdfRecord.setPdfCell(v);
				v.setTag(holder);
			}
			else
			{
				holder = (CellHolder) v.getTag();
			}
			//Update color based on downloaded state
			if(pdfRecord.getISDownloaded())
				holder.item.setTextColor(getResources().getColor(R.color.blue));
			else
				holder.item.setTextColor(getResources().getColor(R.color.gray));
			return v;


		}
		/**
		 * Return no pdf cell.
		 *
		 * @param position: Row of list
		 * @param convertView
		 * @param parent
		 * @return View for particular cell
		 */
		private View getNoPDFCell(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			CellHolder holder;
			// Text and colour are set only when the cell is inflated. A recycled no-content cell
			// already has both.
			if (v == null) {
				holder = new CellHolder();
				v = mInflater.inflate(R.layout.cell_pdf, null);
				holder.item = v.findViewById(R.id.lblTitle);
				holder.item.setText(R.string.label_no_pdf);
				holder.item.setTextColor(getResources().getColor(R.color.red));
				v.setTag(holder);
			}else {
				holder = (CellHolder) v.getTag();
			}

			return v;

		}
		//========================================================
		//Cell holder class
		//========================================================
		/**
		 * Cell holder for individual list item.It has a title textview.
		 *
		 */
		private class CellHolder {
			TextView item;
		}
	}
}
