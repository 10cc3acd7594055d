package QuaroLix;

/**
 * Pairs a byte buffer with an rc whose meaning depends on the call that fills it.
 */
class FtpReturn
{
	byte []ptr;		// Data could be binary, so do not use String
	int rc;				// Return code or number of bytes
}
