package lanrotra.recoverdeletedphoto.restoredeleteddata.datarecoverapp.other;

import androidx.core.content.FileProvider;

/**
 * A FileProvider for file sharing
 */
public class GenericFileProvider extends FileProvider {}
