package com.bea.workshop.web.jsp.ui.palette.contributors;

import com.bea.workshop.web.jsp.core.JSPCorePlugin;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jst.jsp.core.internal.provisional.contenttype.ContentTypeIdForJSP;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IPartListener2;
import org.eclipse.ui.IPartService;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.wst.sse.ui.StructuredTextEditor;

/**
 * An instance of ActiveJSPTracker tracks the current ActiveJSP.
 * The ActiveJSP is defined as the file when the active editor changes
 * whenever the new editor is in fact, a JSP.
 *
 *
 */
public class ActiveJSPTracker implements IPartListener2 {

  /**
   * Created on first use. Creation registers a part listener on the window that is active at that
   * moment, so only that window's parts are tracked.
   */
  private static ActiveJSPTracker _instance;
  private IFile _activeJSPFile;

  private ActiveJSPTracker() {

    // getActiveWorkbenchWindow() is null off the UI thread or when no window is open, so the first
    // use needs both.
    IWorkbenchWindow window =
      PlatformUI.getWorkbench().getActiveWorkbenchWindow();
    IPartService service = window.getPartService();
    service.addPartListener(this);
  }

  /**
   * The listeners to an active JSP file.
   */
  private List <WeakReference <IActiveJSPListener>> _listeners = new ArrayList <WeakReference <IActiveJSPListener>>();

  private static final String JSP_CONTENT_TYPE_SOURCE_ID = 
    ContentTypeIdForJSP.ContentTypeID_JSP + ".source";
  
  /**
   * @param listener
   */
  static public void addActiveJSPListener(IActiveJSPListener listener){
    // Listeners are held weakly, so a listener with no other reference is dropped at a later
    // notification. A listener added late is told at once about the JSP that is already active.
    WeakReference <IActiveJSPListener>newListener = new WeakReference<IActiveJSPListener> (listener);
    ActiveJSPTracker.get()._listeners.add(newListener);
    // _instance was set by the get() call above.
    if(_instance._activeJSPFile!=null){
      listener.jspActivated(_instance._activeJSPFile);
    }
  }

  /**
   * Reads the page's active editor rather than the part in the event. Anything other than a
   * structured text editor on a workspace file with a JSP extension sets the active JSP to null.
   */
  private void checkForActiveJSP(IWorkbenchPartReference partRef) {
    IEditorPart activeEditor = partRef.getPage().getActiveEditor();
    IFile activeFileCheck = null;

    if(activeEditor instanceof StructuredTextEditor){

      // ensure the editor exists
      if(activeEditor.getSite()!=null){
        
        IEditorInput input = activeEditor.getEditorInput();
          if(input instanceof IFileEditorInput){
            
            IFileEditorInput fileInput = (IFileEditorInput) input;
            IFile tempFile = fileInput.getFile();
  
            String extension = tempFile.getFileExtension();
            if(JSPCorePlugin.isJSPExtension(extension))
              activeFileCheck = tempFile;
        }
      }
    }
    setActiveJSPFile(activeFileCheck);  
  }
  
  private static ActiveJSPTracker get() {
    // test for instance
    if (_instance == null) {
      _instance = new ActiveJSPTracker();
    }
    return _instance;
  }
              
  

  /**
   * 
   * @return
   *     The currently active JSP.
   */
  static public IFile getActiveJSP() {
    return ActiveJSPTracker.get()._activeJSPFile;
  }

  public void partActivated(IWorkbenchPartReference partRef) {
    checkForActiveJSP(partRef);
  }

  public void partBroughtToTop(IWorkbenchPartReference partRef) {
  }

  public void partClosed(IWorkbenchPartReference partRef) {
  }

  public void partDeactivated(IWorkbenchPartReference partRef) {
  }

  public void partOpened(IWorkbenchPartReference partRef) {
    checkForActiveJSP(partRef);      
  }
  
  public void partHidden(IWorkbenchPartReference partRef) {
    
  }

  public void partVisible(IWorkbenchPartReference partRef) {
    
  }

  public void partInputChanged(IWorkbenchPartReference partRef) {
    checkForActiveJSP(partRef);      
  }

  /**
   * Sets the JSP file whenever a new editor becomes active.
   *
   * @param file
   *        the file being edited now.
   */
  public synchronized void setActiveJSPFile(IFile file) {
    // if the files are not identical, set the active jsp file.
    // Note that we must check for different locations as it is not
    // generally the case that the same file will return the same IFile
    // instance when requested through different ResourceSets.
    IFile oldFile = _activeJSPFile;
    _activeJSPFile = file;
      
    IPath oldLocation = oldFile == null ? null : oldFile.getLocation();
    IPath activeLocation = _activeJSPFile == null ? null : 
      _activeJSPFile.getLocation();
      
    // Fires only when the file or its location changes between null and non-null, or when both
    // locations differ. The same location reached through another IFile instance fires nothing.
    if (oldFile == null && _activeJSPFile != null || oldLocation == null && activeLocation != null || 
        oldFile != null && _activeJSPFile == null ||
        oldLocation != null && activeLocation == null ||
        oldFile != null && oldLocation != null && 
        _activeJSPFile != null && activeLocation != null &&
        !_activeJSPFile.getLocation().equals(oldFile.getLocation())) {

      // If the file is not save at least once, their is a chance that
      // title bar will cause the entire activeFile to lose its location
      // once it becomes discovered that the file doesn't really exist.
      // Thus, you can have a situation where oldFile is set to a value but
      // _activeJSPFile is set to null.
      // In such cases, don't fire the event.  It should come again later
      // anyway.
      if(_activeJSPFile != null && _activeJSPFile.getLocation() == null)
        _activeJSPFile = null;

      // send notification to listeners
      int numListeners = _listeners.size();
      // Dead references are removed in place. Stepping i and the count back keeps the entry that
      // shifted into slot i from being skipped.
      for (int i=0; i<numListeners; i++) {
        WeakReference <IActiveJSPListener> nextListenerReference = _listeners.get(i);
        IActiveJSPListener nextListener = nextListenerReference.get();

        if (nextListener == null) {
          // Trim the reference
          _listeners.remove(i);
          i--;
          numListeners--;
        }
        else {
          // Listeners run while this tracker's lock is held.
          nextListener.jspActivated(_activeJSPFile);
        }
      }
    }
  }
}
