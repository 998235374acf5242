/*
 * Gathers the numbered parts of an SMS sequence in slots indexed by part number, each with its
 * total count, sender and payload. isSequenceConsistent checks that slots 1 through the count
 * agree on count and sender. reset clears the counts so a new sequence can be gathered.
 */
package unnamed;

public class SequenceBuffer
{
	int capacity = 11;
	int[] counts = new int[capacity];
	String[] senders = new String[capacity];

	MessagePart[] parts; 

    public boolean isSequenceConsistent()
    {
        // Slot 1 sets the expected count and sender; with a count of 3, slots 1, 2 and 3 must all
        // match them.
        int count = counts[1];
        String sender = senders[1];
        if(count <= 0)
        {
            return false;
        }
        boolean consistent = true;
		int index = 1;
        while(index <= count)
        {
            if(count != counts[index])
            {
                consistent = false;
                break;
            }
            if(sender.compareTo(senders[index]) != 0)
            {
                consistent = false;
                break;
            }
			index++;
            if(count >= capacity)
            {
                MessageHistory.getInstance().addAlert("MsgSequencing Unexpected SMS received:", String.valueOf(count));
                consistent = false;
                break;
            }
        }
        return consistent;
    }

	public void store(int index, int count, String sender, byte[] payload)
	{
		// Indexes outside 0 to 10 are dropped without notice.
		if(index < 0 || index >= capacity)
		{
			return;
		}
		counts[index] = count;
		senders[index] = sender;
		parts[index].data = payload;
	}

	public void reset()
	{
		for(int i = 1; i < capacity; i++)
			counts[i] = 0;
	}

	public SequenceBuffer()
	{
		parts = new MessagePart[capacity];
		for(int i = 0; i < capacity; i++)
		{
			parts[i] = new MessagePart(this);
		}
	}
}
